// Stand-in for the shrunk androidx ViewCompat API 28 helpers: hand on to the platform View.
package compat;

import android.view.View;

public final class AccessibilityApi28 {
    public static void setHeading(View view, Boolean heading) {
        view.setAccessibilityHeading(heading != null && heading);
    }

    public static Boolean isHeading(View view) {
        return view.isAccessibilityHeading();
    }

    public static void setPaneTitle(View view, CharSequence title) {
        view.setAccessibilityPaneTitle(title);
    }

    public static CharSequence getPaneTitle(View view) {
        return view.getAccessibilityPaneTitle();
    }

    public static void setScreenReaderFocusable(View view, Boolean focusable) {
        view.setScreenReaderFocusable(focusable != null && focusable);
    }

    public static Boolean isScreenReaderFocusable(View view) {
        return view.isScreenReaderFocusable();
    }
}
