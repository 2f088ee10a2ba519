/*
 * Routes a font load result to the callback on the thread of the given Handler, posting a
 * TypefaceDelivery for result code 0 and a FailureDelivery for every other code.
 */
package app.callback;

import android.os.Handler;
import fonts.request.FontCallback;
import fonts.request.LoadResult;

public final class CallbackDispatcher {

    public final FontCallback callback;
    public final Handler handler;

    public CallbackDispatcher(FontCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * Both branches only post to the handler's queue, so the callback never runs inside this call.
     */
    public final void dispatch(LoadResult res) {
        int resultCode = res.resultCode;
        boolean success = resultCode == 0;

        if (success) {
            handler.post(new TypefaceDelivery(callback, res.typeface));
        }
        else {
            handler.post(new FailureDelivery(callback, resultCode));
        }
    }
}
