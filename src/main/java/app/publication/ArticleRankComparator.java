/*
 * Orders articles by ascending rank, then by name with null treated as empty, then by uid compared
 * as strings.
 */
package app.publication;

import java.util.Comparator;

public final class ArticleRankComparator implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Article s1 = (Article) o1;
        final Article s2 = (Article) o2;
        // Rank difference is truncated to int before its sign is used.
        int c = (int) (s1.rank - s2.rank);
        if (c == 0) {
            final String name1 = s1.name == null ? "" : s1.name;
            final String name2 = s2.name == null ? "" : s2.name;
            c = name1.compareTo(name2);
            if (c == 0) {
                c = s1.uid.compareTo(s2.uid);
            }
        }
        return c;
    }
}
