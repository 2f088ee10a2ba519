/*
 * Orders sections by ascending rank, then by name with null treated as empty, then by identity
 * hash, so different sections with the same rank and name rarely compare equal.
 */
package app.publication;

import java.util.Comparator;

public final class SectionRankComparator implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        int c = 0;
        final Section s1 = (Section) o1;
        final Section s2 = (Section) o2;
        if (s1.rank != s2.rank) {
            // A rank gap beyond the int range changes sign when cast.
            c = (int) (s1.rank - s2.rank);
        } else {
            final String name1 = s1.name == null ? "" : s1.name;
            final String name2 = s2.name == null ? "" : s2.name;
            c = name1.compareTo(name2);
            if (c == 0) {
                c = Integer.compare(System.identityHashCode(s1), System.identityHashCode(s2));
            }
        }
        return c;
    }
}
