// Stand-in for the shrunk androidx text widget listener told of a loaded typeface.
package widgets.text;

import android.graphics.Typeface;

public interface TypefaceListener {
    void onFontRetrieved(Typeface typeface);
}
