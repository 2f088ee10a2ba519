package app.publication;

import java.util.Comparator;

public final class ArticleRankComparator2 implements Comparator {
    @Override
    public final int compare(final Object o1, final Object o2) {
        final Article s1 = (Article) o1;
        final Article s2 = (Article) o2;
        int c = (int) (s1.rank - s2.rank);
        if (c == 0) {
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
                c = s1.uid.compareTo(s2.uid);
            }
        }
        return c;
    }
}
