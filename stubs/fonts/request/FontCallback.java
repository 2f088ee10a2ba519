// Stand-in for the shrunk androidx font request callback: holds the listener a loaded typeface
// goes to.
package fonts.request;

import widgets.text.TypefaceListener;

public class FontCallback {
    public TypefaceListener listener;
}
