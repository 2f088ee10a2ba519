/*
 * Displays one article's text from the fragment arguments in a scrolling TextView and, when speech
 * output is available, reads it aloud sentence by sentence through a TextManager.
 * onActivityCreated fills and sizes the text, keeps screen readers off the views, and installs
 * gesture and touch handlers. onResume starts or resumes reading on a background thread, onPause
 * pauses it, onDestroyView releases it, and handleKey maps keys to next, previous and pause or
 * resume. The textManager field is shared by the UI thread and those background threads, and its
 * lock guards release against resume.
 */
package app.reader;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.drataza.vp.android2.R;
import com.drataza.vp.android2.ui.AndroidUI;
import com.drataza.vp.android2.ui.ArticleSlidePaneActivity;
import app.diagnostics.Debug;

/**
 * Shows one article's text and, while ttsManager is set, reads it aloud one sentence at a time
 * through a TextManager.
 */
public final class ArticleFragment extends Fragment implements TextReaderHost {

    public final Debug logger;
    public final ArticleSlidePaneActivity activity;
    /**
     * Set in onCreateView and cleared in onDestroyView; onActivityCreated casts it to TextView.
     */
    public View articleView;
    /**
     * Stays null until an onResume thread builds it with ttsManager set, and releaseManager sets
     * it back to null.
     */
    public TextManager textManager;
    /**
     * Filled from the "articleContent" argument; stays null when the fragment has no arguments.
     */
    public String articleText;
    /**
     * Created only when ttsManager is set, with a GestureHandler bound to this fragment.
     */
    public GestureDetector gestureDetector;
    /**
     * Text size in dp; stays 0 until onActivityCreated computes it.
     */
    public int textSize = 0;
    /**
     * Reset to 0 whenever a new manager starts reading from the top.
     */
    public int scrollPosition = 0;
    public static final int START_INDEX = 0;

    public ArticleFragment(ArticleSlidePaneActivity activity) {
        logger = Debug.getInstance("ARTICLE_FRAGMENT");
        this.activity = activity;
    }

    /**
     * Stops speech under the manager's lock so it cannot interleave with a sentence being started.
     * A later onResume then builds a fresh manager from the start of the text.
     */
    public void releaseManager() {
        if (textManager != null) {
            synchronized (textManager) {
                textManager.stop();
                textManager = null;
            }
        }
    }

    /**
     * Maps a key code to a sentence action on the current manager and ignores any other code.
     */
    public void handleKey(int code) {

        // A local copy keeps the check and the call on the same object if releaseManager nulls the
        // field meanwhile.
        final TextManager manager = textManager;
        // Keys are ignored unless ttsManager is set and the resume thread has made a manager.
        if (AndroidUI.instance.ttsManager == null || manager == null) {

            return;
        }

        /* the numeric keypad's 2, 8 and 5 act like the d-pad's up, down and center */
        if ((code == KeyEvent.KEYCODE_DPAD_DOWN) || (code == KeyEvent.KEYCODE_8)) {

            manager.sayNextSentence();
        } else if ((code == KeyEvent.KEYCODE_DPAD_UP) || (code == KeyEvent.KEYCODE_2)) {

            manager.sayPrevSentence();
        } else if ((code == KeyEvent.KEYCODE_DPAD_CENTER) || (code == KeyEvent.KEYCODE_5)) {

            // pauseOrResume takes the manager's lock, so it runs on its own thread and the key
            // handler never waits for that lock.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    manager.pauseOrResume();
                }
            }).start();
        }
    }

    @Override
    public void onDestroyView() {

        if (logger.mediumEnabled) {

            int pos = -1;
            int arg = -1;
            Bundle arguments = getArguments();

            if (arguments != null) {

                arg = arguments.getInt("id", -1);

                if (arg != -1) {

                    // The article number is one-based, so id 0 is logged as article 1, and a
                    // missing id logs -1 for both.
                    pos = arg + 1;
                }
            }

            System.out.println("In FRAGMENT, onDestroyView for article : " + pos + ", fragment " + arg);
        }

        articleView = null;
        // Speech is stopped before the view is destroyed, and the next onResume starts a fresh
        // manager.
        releaseManager();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (logger.mediumEnabled) {

            int pos = -1;
            int arg = -1;
            Bundle arguments = getArguments();

            if (arguments != null) {

                arg = arguments.getInt("id", -1);

                if (arg != -1) {

                    pos = arg + 1;
                }
            }

            logger.print("In FRAGMENT, onPause for article : " + pos + ", fragment " + arg);
        }

        // Only pauses, keeping the manager so onResume can resume where it stopped.
        if (textManager != null) {

            textManager.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (logger.mediumEnabled) {

            int pos = -1;
            int arg = -1;
            Bundle arguments = getArguments();

            if (arguments != null) {

                arg = arguments.getInt("id", -1);

                if (arg != -1) {

                    pos = arg + 1;
                }
            }

            logger.print("In FRAGMENT, on resume for article : " + pos + ", fragment " + arg);
        }

        // Focus and the accessibility event go to the fragment's view only when it exists.
        if (getView() != null) {

            // Announces the page to accessibility services and gives the view focus.
            getView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            getView().requestFocus();
        }

        if (AndroidUI.instance.ttsManager == null) {

            return;
        }

        // Building the manager and starting speech run off the UI thread.
        new Thread() {
            public void run() {

            // A snapshot, so the branch below and the later identity check both use the same
            // manager.
            final TextManager manager = textManager;
            if (manager == null) {

                // With no manager, on the first resume or after a release, reading restarts at the
                // top of the text.
                articleView.scrollTo(0, 0);
                scrollPosition = 0;
                textManager = new TextManager(ArticleFragment.this, articleText);
                textManager.speakCurrent();
            } else {

                // Holding the manager's lock makes a concurrent releaseManager wait, so the
                // identity check below sees whether it has already run.
                synchronized (manager) {

                    if (manager.logger.mediumEnabled) {
                        manager.logger.print("In resume...");
                    }

                    try {

                        // Resumes only when nothing is being spoken, so a sentence already playing
                        // is not restarted, and not once the view's destruction released it.
                        if (textManager == manager && !AndroidUI.instance.ttsManager.tts.isSpeaking()) {

                            manager.paused = false;
                            manager.speakCurrent();
                        }
                    } catch (Exception ex) {

                        // Failures, such as a null tts engine, are printed and the resume is
                        // dropped.
                        ex.printStackTrace();
                    }
                }
            }
            }

        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is not attached here, since the fragment manager adds it to the
        // container.
        View view = inflater.inflate(R.layout.article_fragment_textview, container, false);
        articleView = view.findViewById(R.id.article_fragment_textview);
        return view;
    }

    /**
     * Runs after onCreateView, so articleView is already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if ((logger.mediumEnabled) && (savedInstanceState != null))
            logger.print("AAAAAAAAAAA - Reconstructed fragment view from saved state ");

        Bundle arguments = getArguments();

        if (arguments != null) {

            articleText = (String)arguments.getSerializable("articleContent");
        }

        final String articleTextFinal = articleText;

        ((TextView)articleView).setText(articleTextFinal);

        ((TextView)articleView).setMovementMethod(new ScrollingMovementMethod());

        if (AndroidUI.instance.ttsManager != null) {

            // The app speaks the text itself, so the text view and the fragment root are kept out
            // of screen readers' reach.
            articleView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            View fragmentParent = getView();

            if (fragmentParent != null) {

                fragmentParent.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }

            /* compute default text size; the preferred size is used only within bounds around it */
            textSize = (int)(getResources().getDimension(R.dimen.textLarge) /
                    getResources().getDisplayMetrics().density);
            // getDimension returns pixels and dividing by density gives dp; for example, 48 px at
            // density 2.0 gives 24 dp, so a preferred size is used only between 18 and 36.
            double defaultSize = textSize;

            if (UiPreferences.getInstance().textSize >= (int)(0.75 * defaultSize) &&
                    UiPreferences.getInstance().textSize <= (int)(1.5 * defaultSize)) {

                textSize = UiPreferences.getInstance().textSize;
            }

            // A zero size, from a zero default with an out-of-range preference, leaves the
            // TextView's own size unchanged.
            if (textSize > 0) {

                ((TextView) articleView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }

            if (AndroidUI.instance.ttsManager != null) {

                gestureDetector = new GestureDetector(AndroidUI.instance.getApplicationContext(),
                        new GestureHandler(this));
                // Touches on the fragment's root view go to a ScrollTouchListener bound to this
                // fragment.
                getView().setOnTouchListener(new ScrollTouchListener(this));
            }
        }
    }
}
