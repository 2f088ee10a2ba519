// Stand-in for the shrunk androidx ViewCompat API 28 helpers: hand on to the platform View.
package x_2;

import android.view.View;

public final class k_2 {
    public static void g(View view, Boolean heading) {
        view.setAccessibilityHeading(heading != null && heading);
    }

    public static Boolean c(View view) {
        return view.isAccessibilityHeading();
    }

    public static void h(View view, CharSequence title) {
        view.setAccessibilityPaneTitle(title);
    }

    public static CharSequence b(View view) {
        return view.getAccessibilityPaneTitle();
    }

    public static void i(View view, Boolean focusable) {
        view.setScreenReaderFocusable(focusable != null && focusable);
    }

    public static Boolean d(View view) {
        return view.isScreenReaderFocusable();
    }
}
