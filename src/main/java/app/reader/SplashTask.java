/*
 * Releases the activity's logo player, but only while the activity reports itself active. Kind 0
 * releases it at once, and any other kind waits four seconds on the calling thread first.
 */
package app.reader;

import com.drataza.vp.android2.ui.SplashActivity;

/**Releases the logo player, either at once or after a few seconds.*/
public final class SplashTask implements Runnable {
    public final int kind;
    public final SplashActivity activity;

    public SplashTask(SplashActivity activity, int kind) {

        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {

        SplashActivity activity = this.activity;
        switch (kind) {
            case 0:

                if (activity.isActive()) {

                    activity.logoPlayer.release();
                }
                break;

            default:

                try {
                    // An interrupt during the wait skips the release and prints the trace.
                    Thread.sleep(4000);

                    if (activity.isActive()) {
                        activity.logoPlayer.release();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
        }
    }
}
