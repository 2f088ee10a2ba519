package app.reader;

import com.drataza.vp.android2.ui.DownloadPaneActivity;

/**Extends thread in order to finish the calling activity.*/
public final class FinishThread extends Thread {
    public final DownloadPaneActivity activity;

    public FinishThread(DownloadPaneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // finish() is called from this thread, not the UI thread.
        activity.finish();
    }
}
