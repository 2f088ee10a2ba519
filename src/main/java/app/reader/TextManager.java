package app.reader;

import com.drataza.vp.android2.ui.AndroidUI;
import app.diagnostics.Debug;
import app.util.ErrorLog;
import app.text.SentenceReader;
import tts.Utterance;

/**
 * Speaks text one sentence at a time through ttsManager. State changes lock this object, which
 * ArticleFragment also locks.
 */
public final class TextManager {
    public final Debug logger;
    public SentenceReader reader;
    public TextManagerCallback currentCallback;
    public final TextReaderHost fragment;
    public boolean paused;

    public TextManager(final ArticleFragment fragment, String text) {

        logger = Debug.getInstance("TextManager");
        this.fragment = fragment;
        reader = null;
        paused = false;
        setText(text);
    }

    void setText(String text) {
        synchronized(this) {
            if (logger.mediumEnabled) logger.print("In textmanager - In setText");
            paused = true;
            reader = null;
            (reader = new SentenceReader(text)).reset(true);
            paused = false;
        }
    }

    public synchronized void pause() {

        if (logger.mediumEnabled) logger.print("In pause...");

        try {

            // Pauses only while speech is playing, otherwise nothing changes. Exceptions,
            // including a null ttsManager, are printed and ignored.
            if (AndroidUI.instance.ttsManager.tts.isSpeaking()) {

                // The callback and flag are cleared before speech stops, the same order used in
                // pauseOrResume and stop.
                currentCallback = null;
                paused = true;
                AndroidUI.instance.ttsManager.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public synchronized void pauseOrResume() {

        if (logger.mediumEnabled) logger.print("In pauseOrResume...");

        try {
            if (AndroidUI.instance.ttsManager.tts.isSpeaking()) {
                currentCallback = null;
                paused = true;
                AndroidUI.instance.ttsManager.stop();
            } else {
                paused = false;
                speakCurrent();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call creates a new callback and makes it current. On failure the error is logged and
     * speech is stopped.
     */
    public synchronized void speakCurrent() {

        try {

            String sentence = reader.currentSentence().trim();
            TextManagerCallback callback = new TextManagerCallback(this);
            currentCallback = callback;
            AndroidUI.instance.ttsManager.speak(
                    new Utterance(sentence, callback));
        } catch (Exception ex) {
            ErrorLog.logException("", ex);
            AndroidUI.instance.ttsManager.stop();
        }
    }

    public synchronized void sayNextSentence() {

        if (logger.mediumEnabled) logger.print("Entering sayNextSentence");
        // Speaking resumes here only when paused before, from the reader's reset position.
        // Otherwise the current speech is only stopped.
        boolean currentlyPaused = paused;
        paused = false;

        AndroidUI.instance.ttsManager.stop();

        if (currentlyPaused) {

            reader.reset(true);
            speakCurrent();
        }
    }

    public synchronized void sayPrevSentence() {

        if (logger.mediumEnabled) logger.print("Entering sayPrevSentence");

        // Sets the reader's reverse flag and stops speech. No sentence is spoken here.
        reader.reverse = true;
        AndroidUI.instance.ttsManager.stop();
    }

    public synchronized void stop() {

        if (logger.mediumEnabled) logger.print("In stop...");

        currentCallback = null;
        paused = true;

        // ttsManager can be null, so it is checked before stopping.
        if (AndroidUI.instance.ttsManager != null)

            AndroidUI.instance.ttsManager.stop();
    }

    /** A swipe down goes on to the next sentence, like the down key. */
    public void onSwipeDown() {
        sayNextSentence();
    }

    /** A swipe up goes back one sentence, like the up key. */
    public void onSwipeUp() {
        sayPrevSentence();
    }

    /** A long press pauses or resumes, like the center key, without waiting for the lock. */
    public void onLongPress() {
        new Thread(this::pauseOrResume).start();
    }
}
