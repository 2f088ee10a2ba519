/*
 * Wraps one pager action as a Runnable so it can be posted and run later. Any kind other than 5
 * makes run do nothing.
 */
package app.reader;

import com.drataza.vp.android2.ui.ArticleSlidePaneActivity;

/** Kind 5: moves the article pager to the next article. */
public final class NextArticleTask implements Runnable {
    public final int kind;
    public final ArticleSlidePaneActivity activity;

    public NextArticleTask(int kind, ArticleSlidePaneActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (kind == 5) {
            activity.manualSwipe(1);
        }
    }
}
