/*
 * Runnable that CallbackDispatcher posts when a font load returns a nonzero result code; it keeps
 * only the target callback.
 */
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
        // The code argument is not kept.
        TypefaceListener listener = this.target.listener;
    }
}
