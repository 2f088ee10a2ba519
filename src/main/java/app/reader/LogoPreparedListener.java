/*
 * Once the logo player is prepared, starts the activity's logoPlayer, then starts a kind 1
 * SplashTask on a new thread, which releases the player after four seconds if the activity is
 * still active.
 */
package app.reader;

import android.media.MediaPlayer;

import com.drataza.vp.android2.ui.SplashActivity;

/**Starts playing logo upon completion of extraction from resources.*/
public final class LogoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final SplashActivity activity;

    public LogoPreparedListener(SplashActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        System.out.println("SplashPane : start playing Logo");
        activity.logoPlayer.start();
        System.out.println("SplashPane : started playing Logo");
        new Thread(new SplashTask(activity, 1)).start();
    }

}
