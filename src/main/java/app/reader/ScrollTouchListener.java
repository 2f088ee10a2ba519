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
        // Touches go to the gesture detector first. An unconsumed ACTION_UP calls performClick so
        // ordinary click handling still runs.
        boolean handled = owner.gestureDetector.onTouchEvent(event);

        if (!handled && event.getAction() == MotionEvent.ACTION_UP) {
            view.performClick();
        }
        return handled;
    }
}
