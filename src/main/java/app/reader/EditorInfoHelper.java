/*
 * Gives EditorInfo the surrounding text, taken to start at offset zero.
 */
package app.reader;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoHelper {

    public static void setSurroundingText(EditorInfo edInfo, CharSequence text) {
        edInfo.setInitialSurroundingSubText(text, 0);
    }
}
