/*
 * On a long press, deletes the pressed publication: it starts ActivityTask kind 6 for it on a
 * background thread, removes it from the loaded group, prunes empty groups upward, refreshes the
 * list, and posts a follow-up task to the UI thread. Items that are not publications return false,
 * so the long press is not consumed.
 */
package app.reader;

import android.view.View;
import android.widget.AdapterView;

import com.drataza.vp.android2.ui.PublicationChooserActivity;
import com.drataza.vp.android2.ui.PublicationChooserListFragment;
import app.publication.DateGroup;
import app.publication.Labeled;
import app.publication.PublicationDef;
import app.publication.PublicationEntry;
import base.ActivityTask;
import updates.ListRefreshTask;

public final class PublicationLongClickListener implements AdapterView.OnItemLongClickListener {
    public final PublicationChooserListFragment fragment;

    public PublicationLongClickListener(PublicationChooserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean result = false;
        PublicationChooserActivity activity =
                (PublicationChooserActivity) fragment.getActivity();
        // The position indexes this group, so it must match the list currently shown.
        DateGroup current = activity.loadPublications();
        Labeled item = current.get(position);

        if (item instanceof PublicationEntry) {
            PublicationDef publication = ((PublicationEntry)item).pub;
            new Thread(new ActivityTask(activity, 6,
                    publication)).start();

            current.remove(position);

            Runnable update;

            if (current.size() == 0) {
                // Each empty group is removed from its parent at index current.depth and the walk
                // moves up while groups stay empty; at the root, which has no parent, it stops
                // even if empty.
                while (current.size() == 0) {
                    /* also prune subgroups */
                    DateGroup parentGroup = current.parent;

                    if (parentGroup != null) {
                        parentGroup.remove(current.depth);
                        current = parentGroup;
                    } else {
                        break;
                    }
                }

                // The list now shows the nearest non-empty ancestor, or the root.
                activity.publications = current;
                fragment.refreshList();
                update = new Runnable() {
                    @Override
                    public void run() {

                        fragment.closeAllExpanded();
                    }
                };
            }
            else {

                // When the group that still has items is the root, publications is cleared to
                // null.
                if (current.parent == null) {

                    activity.publications = null;
                }

                fragment.refreshList();
                // Refreshes around the removed position, with mode 2.
                update = new ListRefreshTask(position, 2, fragment);
            }

            activity.runOnUiThread(update);
            // Returning true consumes the long press.
            result = true;
        }

        return result;
    }
}
