package app.publication;

import java.util.Comparator;

public final class SectionRankComparator implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        int c = 0;
        final Section s1 = (Section) o1;
        final Section s2 = (Section) o2;
        if (s1.rank != s2.rank) {
            c = (int) (s1.rank - s2.rank);
        } else {
            String str2;
            final String str1 = str2 = s1.name;
            if (str1 == null) {
                str2 = "";
            }
            String str1b;
            final String str3 = str1b = s2.name;
            if (str3 == null) {
                str1b = "";
            }
            c = str2.compareTo(str1b);
            if (c == 0) {
                c = Integer.compare(System.identityHashCode(s1), System.identityHashCode(s2));
            }
        }
        return c;
    }
}
