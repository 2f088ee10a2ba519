/*
 * Runnable that hands a loaded Typeface to the TypefaceListener held by a FontCallback;
 * CallbackDispatcher posts it on a Handler, so the listener is called on that Handler's thread.
 */
package app.callback;

import android.graphics.Typeface;
import fonts.request.FontCallback;
import widgets.text.TypefaceListener;

public final class TypefaceDelivery implements Runnable {

    public final FontCallback target;
    public final Typeface typeface;

    public TypefaceDelivery(FontCallback target, Typeface typeface) {
        this.target = target;
        this.typeface = typeface;
    }

    @Override
    public final void run() {
        // With no listener set, the typeface is dropped.
        TypefaceListener listener = this.target.listener;
        if (listener != null) {
            listener.onFontRetrieved(this.typeface);
        }
    }
}
