package app.callback;

import common.ErrorLog;
import fonts.request.FontCallback;
import widgets.text.TypefaceListener;

public final class FailureDelivery implements Runnable {

    public final ErrorLog target;

    public FailureDelivery(ErrorLog target, int code) {
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must be a FontCallback or this cast throws; the code argument is not kept.
        TypefaceListener listener = ((FontCallback) this.target).listener;
    }
}
