/*
 * Gesture listener for ArticleFragment that turns long, fast vertical flings into swipe calls on
 * the fragment's textManager and long presses into its onLongPress, the latter only while a TTS
 * manager exists.
 */
package app.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.drataza.vp.android2.ui.AndroidUI;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

    public final ArticleFragment owner;

    public GestureHandler(ArticleFragment fragment) {
        this.owner = fragment;
    }


    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        if (e2 != null && e1 != null) {
            float dY = e2.getY() - e1.getY();

            // only long and fast vertical flings are handled here
            if (Math.abs(dY) <= 100 || (Math.abs(velocityY) <= 100)) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            // Screen Y grows downward, so dY 150 with velocity 300 is a downward swipe, while dY
            // 80 fails the 100-pixel threshold and goes to the superclass instead.
            if (dY > 0) {
                this.owner.textManager.onSwipeDown();
            } else {
                this.owner.textManager.onSwipeUp();
            }

            handled = true;
        } else {
            handled = super.onFling(e1, e2, velocityX, velocityY);
        }

        return handled;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        AndroidUI instance = AndroidUI.instance;
        // Without a TTS manager the long press is ignored; exceptions from the text manager are
        // printed rather than thrown.
        if (instance.ttsManager == null) {
            return;
        }
        try {
            this.owner.textManager.onLongPress();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
