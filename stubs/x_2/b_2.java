// Stand-in for the shrunk androidx ViewCompat accessibility property: a view property kept under
// a tag id, read and written by the subclass for the platform level it names.
package x_2;

import android.view.View;

public abstract class b_2 {
    public final int tagKey;
    public final Class<?> type;
    public final int contentChangeType;
    public final int frameworkMinimumSdk;

    public b_2(int tagKey, Class<?> type, int contentChangeType, int frameworkMinimumSdk) {
        this.tagKey = tagKey;
        this.type = type;
        this.contentChangeType = contentChangeType;
        this.frameworkMinimumSdk = frameworkMinimumSdk;
    }

    /** Equality of two flags, null counting as false. */
    public static boolean a(Boolean a, Boolean b) {
        return (a != null && a) == (b != null && b);
    }

    public abstract void c(View view, Object value);

    public abstract Object b(View view);

    public abstract boolean f(Object oldValue, Object newValue);
}
