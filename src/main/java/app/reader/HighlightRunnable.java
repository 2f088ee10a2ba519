/*
 * Highlights the range start to end of the fragment's article text and scrolls the article view so
 * the range is visible. It rebuilds the whole text as a Spannable with the colors swapped, then
 * chooses whether to scroll from the direction of travel relative to the fragment's last
 * scrollPosition, which it updates at the end. A null articleText does nothing, and any exception,
 * including a layout that is still null, is printed and swallowed.
 */
package app.reader;

import android.content.res.Resources;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.drataza.vp.android2.R;

public final class HighlightRunnable implements Runnable {

    public final ArticleFragment owner;
    public final int start;
    public final int end;

    public HighlightRunnable(ArticleFragment fragment, int start, int end) {
        this.owner = fragment;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void run() {
        int begin = this.start;
        int finish = this.end;
        ArticleFragment frag = this.owner;
        try {
            String text = frag.articleText;
            if (text != null) {
                Resources res = frag.getResources();
                // The theme foreground color becomes the span background and the background color
                // becomes the span text color, so the range shows as inverted text.
                Integer foreground = res.getColor(R.color.foreground, null);

                int backgroundColor = res.getColor(R.color.background, null);

                Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
                // Text inserted at either edge is not highlighted.
                spannable.setSpan(new BackgroundColorSpan(foreground), begin, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(backgroundColor), begin, finish, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) frag.articleView).setText(spannable);

                // The viewport height is taken from the fragment view's parent.
                int offset = ((View) frag.getView().getParent()).getHeight();
                // Forward means the new range starts at or after the previous highlight; then both
                // edges must stay inside the viewport, while going backward only the start line's
                // baseline must lie below the top edge.
                boolean forward = begin >= frag.scrollPosition;
                TextView textView = (TextView) frag.articleView;
                Layout layout = textView.getLayout();
                int scrollY = frag.articleView.getScrollY();
                int lineForOffset1 = layout.getLineForOffset(begin);
                int lineBaseline = layout.getLineBaseline(lineForOffset1);

                if (forward) {
                    int lineForOffset2 = layout.getLineForOffset(finish);
                    int bottomLine = layout.getLineBaseline(lineForOffset2);

                    // Example: viewport 800, scrollY 1000, start baseline 1500, end baseline 1900;
                    // 1900 is not below 1800, so the view scrolls to the top of the start line.
                    if ((bottomLine < offset + scrollY) && (lineBaseline > scrollY)) {

                    } else {
                        int i = (int) begin;
                        int lineForOffset = layout.getLineForOffset(i);
                        int top = layout.getLineTop(lineForOffset);
                        frag.articleView.scrollTo(0, top);
                    }
                } else {
                    if (lineBaseline > scrollY) {
                    } else {
                        int i = (int) begin;
                        int lineForOffset = layout.getLineForOffset(i);
                        int top = layout.getLineTop(lineForOffset);
                        frag.articleView.scrollTo(0, top);
                    }
                }
                // Recorded even when no scroll happened, so the next call's direction compares
                // against this start.
                frag.scrollPosition = begin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
