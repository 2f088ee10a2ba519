/*
 * Runs one action on the publication chooser, chosen by kind. The type of target depends on kind:
 * a PublicationEntry for 4, a PublicationChooserListFragment for 5, and a PublicationDef for any
 * other value, because default catches every kind besides 4 and 5.
 */
package base;

import android.app.AlertDialog;
import android.content.Intent;

import app.diagnostics.SafeFile;
import app.publication.Config;
import app.publication.Publication;
import app.publication.PublicationDef;
import app.publication.PublicationEntry;
import app.reader.DialogFinishListener;
import app.text.JsonBuilder;
import app.util.ErrorLog;
import com.drataza.vp.android2.R;
import com.drataza.vp.android2.ui.AndroidUI;
import com.drataza.vp.android2.ui.ListenPaneActivity;
import com.drataza.vp.android2.ui.PublicationChooserActivity;
import com.drataza.vp.android2.ui.PublicationChooserListFragment;

/**
 * Kind 4 opens an issue, kind 5 shows the loaded list, kind 6 deletes an issue's file.
 */
public final class ActivityTask implements Runnable {
    public final PublicationChooserActivity activity;
    public final int kind;
    public final Object target;

    public ActivityTask(PublicationChooserActivity activity, int kind, Object target) {
        this.activity = activity;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                try {
                    // The issue is loaded and handed to AndroidUI before the listen pane starts.
                    // If loading throws, the error is reported and the pane is not opened.
                    AndroidUI.instance.setProject(new Publication(((PublicationEntry) target).pub));
                    activity.startActivity(new Intent(activity, ListenPaneActivity.class));
                } catch (Exception e) {
                    ErrorLog.report("", e);
                }
                break;
            case 5: {
                PublicationChooserListFragment fragment = (PublicationChooserListFragment) target;
                fragment.setListAdapter(activity.listAdapter);
                // An empty list still gets the adapter, and a dialog then reports that there are
                // no papers.
                if (activity.listAdapter.getCount() == 0) {
                    new AlertDialog.Builder(activity)
                            .setMessage(R.string.nopapers)
                            .setPositiveButton(android.R.string.ok, new DialogFinishListener(activity, 1))
                            .show();
                }
                break;
            }
            default: {
                PublicationDef def = (PublicationDef) target;
                // Builds the issue path without an extension. For pubId "vinfo" and date
                // "20261216" it gives papersDir/2026/12/20261216/vinfo20261216. A date shorter
                // than six characters makes substring throw.
                String dir = JsonBuilder.start(Config.papersDir, "/").append(def.date.substring(0, 4)).append("/")
                        .append(def.date.substring(4, 6)).append("/").append(def.date).append("/")
                        .append(def.pubId).append(def.date).toString();
                // Tries the .vpj name first and falls back to .xml only when no .vpj file exists.
                SafeFile file = new SafeFile(dir + ".vpj");
                if (!file.exists()) {
                    file = new SafeFile(dir + ".xml");
                }
                file.delete();
            }
        }
    }
}
