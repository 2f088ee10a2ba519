/*
 * Orders PublicationDef objects by label, ignoring case by lower-casing both labels before
 * comparing.
 */
package app.publication;

import java.util.Comparator;

public final class CaseInsensitiveComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        int res = -1;

        PublicationDef r1 = (PublicationDef) o1;
        PublicationDef r2 = (PublicationDef) o2;

        try {
            // If either label is null, the caught exception leaves the result at -1.
            res = r1.label.toLowerCase().compareTo(r2.label.toLowerCase());
        } catch (Exception ignored) {
        }

        return res;
    }
}
