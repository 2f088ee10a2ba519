// Stand-in for the shrunk androidx ViewCompat accessibility property: a view property kept under
// a tag id, read and written by the subclass for the platform level it names.
package compat;

import android.view.View;

public abstract class AccessibilityViewProperty {
    public final int tagKey;
    public final Class<?> type;
    public final int contentChangeType;
    public final int frameworkMinimumSdk;

    public AccessibilityViewProperty(int tagKey, Class<?> type, int contentChangeType, int frameworkMinimumSdk) {
        this.tagKey = tagKey;
        this.type = type;
        this.contentChangeType = contentChangeType;
        this.frameworkMinimumSdk = frameworkMinimumSdk;
    }

    /** Equality of two flags, null counting as false. */
    public static boolean flagsEqual(Boolean a, Boolean b) {
        return (a != null && a) == (b != null && b);
    }

    public abstract void set(View view, Object value);

    public abstract Object get(View view);

    public abstract boolean shouldUpdate(Object oldValue, Object newValue);
}
