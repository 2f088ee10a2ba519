package app.callback;

import android.os.Handler;
import ContextBase.LoadResult;
import fonts.request.FontCallback;

public final class CallbackDispatcher {

    public final FontCallback callback;
    public final Handler handler;

    public CallbackDispatcher(FontCallback ret, Handler handler) {
        this.callback = ret;
        this.handler = handler;
    }

    /**
     * Only resultCode 0 counts as success. Any other code posts a failure. Either way, delivery
     * runs on the handler's thread, not the caller's.
     */
    public final void dispatch(LoadResult res) {
        int ww = res.resultCode;
        boolean success = ww == 0;

        if (success) {
            handler.post(new TypefaceDelivery(callback, res.typeface));
        }
        else {
            handler.post(new FailureDelivery(callback, ww));
        }
    }
}
