/*
 * Comparator with two behaviours picked by mode: mode 0 orders byte arrays, and any other mode
 * orders SpeechEngine objects by name with null first; StartupTask uses mode 1 to keep its engine
 * TreeSet sorted.
 */
package app.callback;

import tts.SpeechEngine;

import java.util.Comparator;

public final class SortComparator implements Comparator {

    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int i = 0;
        switch (mode) {
            case 0 :
                byte[] ms1 = (byte[]) o1;
                byte[] ms2 = (byte[]) o2;
                // Arrays of different length order by length alone, so {9} sorts before {0,0};
                // equal lengths compare by the first differing signed byte, so {1,2} against {1,5}
                // gives -3, and identical arrays give 0.
                if (ms1.length == ms2.length) {
                    for (int j = 0; j < ms1.length; ++j) {
                        byte b1 = ms1[j];
                        byte b2 = ms2[j];
                        if (b1 != b2) {
                            i = b1 - b2;
                            break;
                        }
                    }
                    return i;
                }
                return ms1.length - ms2.length;
            default:
                SpeechEngine se1 = (SpeechEngine) o1;
                SpeechEngine se2 = (SpeechEngine) o2;
                if ((se1 != null) || (se2!= null)) {
                    if ((se1 != null) && (se2 != null)) {
                        i = se1.name.compareTo(se2.name);
                    } else {
                        // A lone null sorts first; two nulls leave i at 0.
                        i = se1 == null ? -1 : 1;
                    }
                }
                return i;
        }
    }
}
