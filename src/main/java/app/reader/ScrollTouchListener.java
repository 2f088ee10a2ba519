package app.reader;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollTouchListener implements View.OnTouchListener {

    public final ArticleFragment owner;

    public ScrollTouchListener(ArticleFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        ArticleFragment frag = this.owner;
        // Touches go to the gesture detector first. An unconsumed ACTION_UP (1) calls performClick
        // so ordinary click handling still runs.
        boolean handled = frag.gestureDetector.delegate.detector.onTouchEvent(event);

        if (!handled) {
            if (event.getAction() == 1) {
                view.performClick();
            }
            handled = false;
        } else {
            handled = true;
        }
        return handled;
    }
}
