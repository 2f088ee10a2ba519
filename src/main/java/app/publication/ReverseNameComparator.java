/*
 * Sorts files by name in descending order, e.g. "b.txt" before "a.txt".
 */
package app.publication;

import java.io.File;
import java.util.Comparator;

public final class ReverseNameComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        File f0 = (File) o1;
        File f1 = (File) o2;

        // Negating the ascending comparison flips the order.
        return -f0.getName().compareTo(f1.getName());
    }
}
