package app.callback;

import fonts.request.FontCallback;
import widgets.text.TypefaceListener;

public final class FailureDelivery implements Runnable {

    public final FontCallback target;

    public FailureDelivery(FontCallback target, int code) {
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must be a FontCallback or this cast throws; the code argument is not kept.
        TypefaceListener listener = ((FontCallback) this.target).listener;
    }
}
