// Stand-in for the shrunk androidx GestureDetectorCompat: hands touches on to a platform
// GestureDetector held in delegate.detector.
package compat;

import android.content.Context;
import android.view.GestureDetector;

public final class SwipeDetector {
    public final Delegate delegate;

    public SwipeDetector(Context context, GestureDetector.OnGestureListener listener) {
        delegate = new Delegate(new GestureDetector(context, listener));
    }

    public static final class Delegate {
        public final GestureDetector detector;

        public Delegate(GestureDetector detector) {
            this.detector = detector;
        }
    }
}
