/*
 * Pairs a PublicationDef with a display label. With withDate the label is only the date shown in
 * the definition's display format, and an empty string if parsing fails. Otherwise it is the
 * publication label followed by that date in parentheses, or the bare label when formatting fails.
 */
package app.publication;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class PublicationEntry implements Labeled {
    public final PublicationDef pub;
    public final String label;

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final String toString() {
        return this.label;
    }

    public PublicationEntry(final PublicationDef pub, final boolean withDate) {
        this.pub = pub;
        if (withDate) {
            String dateLbl = "";
            try {
                // Parses with the definition's yyyyMMdd format and prints in its display format;
                // both use the same time zone.
                dateLbl = pub.displayFormat.format(pub.dateFormat.parse(pub.date));
            } catch (final Exception ex) {
            }
            this.label = dateLbl;
        } else {
            String subLbl = pub.label;
            try {
                subLbl += " (" + pub.displayFormat.format(pub.dateFormat.parse(pub.date)) + ")";
            } catch (final Exception ex) {
            }
            this.label = subLbl;
        }
    }

    static {
        final TimeZone tz = TimeZone.getTimeZone("ECT");
        final SimpleDateFormat dfq = new SimpleDateFormat("yyyyMMdd");
        dfq.setTimeZone(tz);
        final SimpleDateFormat df = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        df.setTimeZone(tz);
    }
}
