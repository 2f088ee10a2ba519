/*
 * Singleton that maps the keys "datemonthformat" and "dateformat" to the matching string
 * resources, read through AndroidUI.instance; any other key, including null, gives null.
 */
package app.reader;

import app.diagnostics.SerializableMarker;
import com.drataza.vp.android2.R;
import com.drataza.vp.android2.ui.AndroidUI;

public final class DateFormatProvider implements SerializableMarker {
    public final static DateFormatProvider INSTANCE = new DateFormatProvider();

    public final String lookupDateFormat(String key) {
        if ("datemonthformat".equals(key)) {
            return AndroidUI.instance.getString(R.string.datemonthformat);
        }
        if ("dateformat".equals(key)) {
            return AndroidUI.instance.getString(R.string.dateformat);
        }
        return null;
    }
}
