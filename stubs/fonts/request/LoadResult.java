// Stand-in for the shrunk androidx font load result: a result code (0 is success) and the
// typeface.
package fonts.request;

import android.graphics.Typeface;

public final class LoadResult {
    public final int resultCode;
    public final Typeface typeface;

    public LoadResult(int resultCode, Typeface typeface) {
        this.resultCode = resultCode;
        this.typeface = typeface;
    }
}
