/*
 * Runs one UI refresh, chosen by kind. Kind 1 casts target to DownloadPaneActivity and uses value
 * as a count; any other kind casts it to PublicationChooserListFragment and uses value as a row
 * index.
 */
package updates;

import android.app.AlertDialog;

import app.reader.DialogFinishListener;
import app.reader.DownloadProgressUpdater;
import com.drataza.vp.android2.R;
import com.drataza.vp.android2.ui.DownloadPaneActivity;
import com.drataza.vp.android2.ui.PublicationChooserListFragment;

/**
 * Kind 1: the download pane shows the completed state and how many issues were updated. Kind 2:
 * the publication list selects the row at value again.
 */
public final class ListRefreshTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public ListRefreshTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                DownloadPaneActivity activity = (DownloadPaneActivity) target;
                // Runs the updater inline with 100 before the dialog is shown.
                new DownloadProgressUpdater(activity, null, 100).run();
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.updatedpapers, value))
                        .setPositiveButton(android.R.string.ok, new DialogFinishListener(activity, 0))
                        .show();
                break;
            }
            default: {
                PublicationChooserListFragment fragment = (PublicationChooserListFragment) target;
                // Called before mList is read, so the list view is there when it is used.
                fragment.ensureList();
                int count = fragment.mList.getCount();
                // Clamps to the last row. For example value 7 with 5 rows selects 4. With no rows,
                // -1 is passed.
                fragment.mList.setSelection(Math.min(value, count - 1));
            }
        }
    }
}
