/*
 * Finishes the host activity when any dialog button is pressed, with the button ignored. kind
 * picks the cast: 0 means a DownloadPaneActivity, and any other value means a
 * PublicationChooserActivity.
 */
package app.reader;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import com.drataza.vp.android2.ui.DownloadPaneActivity;
import com.drataza.vp.android2.ui.PublicationChooserActivity;

/**Listener for finishing the host activity upon a dialog button click.*/
public final class DialogFinishListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final FragmentActivity host;

    public DialogFinishListener(FragmentActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The host must match kind, or the cast throws ClassCastException.
        switch(kind) {
            case 0:
                DownloadPaneActivity activity1 = (DownloadPaneActivity) host;
                activity1.finish();
                break;

            default:
                PublicationChooserActivity activity2 = (PublicationChooserActivity) host;
                activity2.finish();
        }
    }
}
