/*
 * Orders PublicationDef entries by label, and entries with the same label by date in descending
 * order.
 */
package app.publication;

import java.util.Comparator;

public final class LabelDateComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {

        PublicationDef r1 = (PublicationDef) o1;
        PublicationDef r2 = (PublicationDef) o2;

        int res;
        try {
            res = r1.label.compareTo(r2.label);
            if(res == 0) {
                // The operands are swapped here, so the greater date sorts first among entries
                // with the same label.
                res = r2.date.compareTo(r1.date);
            }
        } catch (Exception e) {
            // Any exception while comparing lands here, for example a null label on o1, and the
            // result is then -1.
            res = -1;
        }
        return res;
    }
}
