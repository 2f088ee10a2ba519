/*
 * When the logo finishes playing, resets and releases that player, printing any failure, then
 * starts a kind 0 SplashTask on a new thread to release the activity's logo player if the activity
 * is still active.
 */
package app.reader;

import android.media.MediaPlayer;

import com.drataza.vp.android2.ui.SplashActivity;

/**Settings to be carried out after logo has been played.*/
public final class LogoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final SplashActivity activity;

    public LogoCompletionListener(SplashActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        SplashActivity activity = this.activity;

        try {
            mp.reset();
            mp.release();
        } catch (Exception logoMemErr) {
            logoMemErr.printStackTrace();
        }
        new Thread(new SplashTask(activity, 0)).start();
    }

}
