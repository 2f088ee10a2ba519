package app.reader;

import android.media.MediaPlayer;

/**Displays error message after a failure in playing the logo.*/
public final class LogoErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer m, int what, int extra) {

        System.out.println("There was an error playing logo..");
        // Returning true marks the error as handled, so the completion listener is not called.
        return true;
    }
}
