/*
 * Tests the listen pane and the article pager on the vinfo issue of 20261216, with TextToSpeech
 * shadowed by SpeakingTextToSpeech so each sentence lasts until the test finishes or stops it.
 * openIssue launches the app, copies the issue and makes it the project, optionally with a speech
 * engine. Panes then work on AndroidUI.instance.currentIndex, which section clicks, key presses
 * and the end of an article move. S1 to S3 are the first article's sentences in order, and the
 * tests check that spoken() grows by one for each move.
 */
package com.drataza.vp.android2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import app.diagnostics.SerializableMarker;
import app.publication.Publication;
import app.publication.PublicationDef;
import app.reader.ArticleFragment;


/**
 * This Config is Robolectric's annotation, which is why app.publication.Config is not imported
 * here.
 */
@Config(shadows = SpeakingTextToSpeech.class)
public class ReadingTest extends AppTest {
    static final String S1 = "Le froid arrive sur le pays.";
    static final String S2 = "Les températures baissent cette nuit.";
    static final String S3 = "Couvrez-vous bien !";

    /** Starts the app, with a French engine when asked, and opens the listen pane of an issue. */
    static ListenPaneActivity openIssue(boolean speech) throws Exception {
        // The engine is installed before launch, and initSpeech runs after it, the same order
        // PreferencesTest uses.
        if (speech) {
            installEngine();
        }
        launch();
        if (speech) {
            initSpeech(tts.TtsInitListener.class);
            waitFor(() -> AndroidUI.instance.ttsManager != null);
        }
        BrowseTest.addIssue("vinfo", "20261216", "20261216");
        // The Publication is loaded from the copied file, and setProject makes it the issue the
        // panes show.
        AndroidUI.instance.setProject(new Publication(new PublicationDef("vinfo", null, "20261216", (SerializableMarker) null)));
        return Robolectric.buildActivity(ListenPaneActivity.class).setup().get();
    }

    static Intent clickSection(ListenPaneActivity pane, int row) {
        shadowOf((ListView) pane.findViewById(android.R.id.list)).performItemClick(row);
        return shadowOf(pane).getNextStartedActivity();
    }

    static ArticleSlidePaneActivity openPager() {
        // Index 0 is the first article, the one whose sentences are S1 to S3.
        AndroidUI.instance.currentIndex = 0;
        return Robolectric.buildActivity(ArticleSlidePaneActivity.class).setup().get();
    }

    static SpeakingTextToSpeech engine() {
        // This needs a speech manager, so it is only called after ttsManager has been set.
        return SpeakingTextToSpeech.of(AndroidUI.instance.ttsManager.tts);
    }

    static List<String> spoken() {
        return engine().texts;
    }

    /** Waits until count sentences were spoken. */
    static void awaitSpoken(int count) {
        // Waiting for utteranceId as well means the sentence is being spoken, and the assert then
        // catches any sentence spoken beyond the count.
        waitFor(() -> spoken().size() >= count && engine().utteranceId != null);
        assertEquals(spoken().toString(), count, spoken().size());
    }

    /** The engine finishes the sentence it speaks. */
    static void finishSentence() throws InterruptedException {
        Thread.sleep(3);
        engine().finish();
        // finish reports onStart and onDone on the test thread; idling runs whatever those
        // callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger on the page's view, from fromY to toY in ms: a fling, or a long press when it
     * stays. It comes a moment after the sentence started.
     */
    static void touch(ArticleFragment page, float fromY, float toY, long ms) throws InterruptedException {
        Thread.sleep(3);
        long down = SystemClock.uptimeMillis();
        // The looper runs for ms after the down event, so a stay longer than the long-press
        // timeout fires a long press. The move comes at ms/2 halfway between the points and the up
        // at ms, so 100 to 400 in 20 ms is a downward fling.
        page.getView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        page.getView().dispatchTouchEvent(MotionEvent.obtain(down, down + ms / 2, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        page.getView().dispatchTouchEvent(MotionEvent.obtain(down, down + ms, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    static void key(ArticleSlidePaneActivity pager, int code) throws InterruptedException {
        Thread.sleep(3);
        // onKeyUp is called directly, and true means the pager handled the key.
        assertTrue(pager.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code)));
    }

    @Test
    public void sectionsListInRankOrderAndOpenThePagerAtTheirFirstArticle() throws Exception {
        ListenPaneActivity pane = openIssue(false);
        ListView list = pane.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Actualités", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Sports", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        Intent next = clickSection(pane, 1);
        assertEquals(ArticleSlidePaneActivity.class.getName(), next.getComponent().getClassName());
        // Section 0 holds articles 0 and 1, so section 1 starts at article index 2.
        assertEquals(2, AndroidUI.instance.currentIndex);
        ArticleSlidePaneActivity pager = Robolectric.buildActivity(ArticleSlidePaneActivity.class, next).setup().get();
        assertEquals(2, pager.pager.getCurrentItem());
        TextView text = pager.findViewById(com.drataza.vp.android2.R.id.article_fragment_textview);
        assertEquals("L'équipe locale gagne trois buts à un. Le public est ravi.", text.getText().toString());
        // KEYCODE_4 moves back one article, from 2 to 1, in both the pager and currentIndex.
        key(pager, KeyEvent.KEYCODE_4);
        assertEquals(1, pager.pager.getCurrentItem());
        assertEquals(1, AndroidUI.instance.currentIndex);
    }

    @Test
    public void classicStyleListsTheSectionsArticlesInItsOwnPane() throws Exception {
        AndroidUI.instance.getFilesDir();
        java.io.File prefs = new java.io.File(AndroidUI.instance.getFilesDir(), "data/conf/android_pref.txt");
        prefs.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(prefs)) {
            // UI_STYLE=0 selects the classic style, where a section opens its own list of
            // articles.
            out.write("UI_STYLE=0\nTTS_ENGINE=none\n".getBytes());
        }
        ListenPaneActivity pane = openIssue(false);
        assertTrue(AndroidUI.instance.classicUi);
        Intent next = clickSection(pane, 0);
        assertEquals(SectionPaneActivity.class.getName(), next.getComponent().getClassName());
        SectionPaneActivity sectionPane = Robolectric.buildActivity(SectionPaneActivity.class, next).setup().get();
        ListView list = sectionPane.findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Marché de Noël", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        shadowOf(list).performItemClick(1);
        assertEquals(ArticleSlidePaneActivity.class.getName(), shadowOf(sectionPane).getNextStartedActivity().getComponent().getClassName());
        // Row 1 of section 0 is article index 1.
        assertEquals(1, AndroidUI.instance.currentIndex);
    }

    @Test
    public void keysAndSwipesMoveThroughTheSentencesAndCenterOrLongPressPauses() throws Exception {
        openIssue(true);
        ArticleSlidePaneActivity pager = openPager();
        awaitSpoken(1);
        assertEquals(S1, spoken().get(0));
        finishSentence();
        awaitSpoken(2);
        assertEquals(S2, spoken().get(1));
        // Down skips to the next sentence, S3, and up goes back to S2; the flings below map the
        // same way.
        key(pager, KeyEvent.KEYCODE_DPAD_DOWN);
        awaitSpoken(3);
        assertEquals(S3, spoken().get(2));
        key(pager, KeyEvent.KEYCODE_DPAD_UP);
        awaitSpoken(4);
        assertEquals(S2, spoken().get(3));
        ArticleFragment page = pager.articleFragments[0];
        touch(page, 100, 400, 20);
        awaitSpoken(5);
        assertEquals(S3, spoken().get(4));
        touch(page, 400, 100, 20);
        awaitSpoken(6);
        assertEquals(S2, spoken().get(5));
        long longPress = ViewConfiguration.getLongPressTimeout() + 100;
        // Waiting the long-press timeout plus 100 ms makes the stay a long press. The first long
        // press pauses, which stops the engine and clears utteranceId; the second resumes on the
        // same sentence, S2.
        touch(page, 100, 100, longPress);
        waitFor(() -> page.textManager.paused && engine().utteranceId == null);
        touch(page, 100, 100, longPress);
        awaitSpoken(7);
        assertEquals(S2, spoken().get(6));
        key(pager, KeyEvent.KEYCODE_DPAD_CENTER);
        // Center pauses again, so no new sentence is spoken and the pager stays on article 0.
        waitFor(() -> page.textManager.paused && engine().utteranceId == null);
        assertEquals(7, spoken().size());
        assertEquals(0, pager.pager.getCurrentItem());
    }

    @Test
    public void keysBeforeTheReaderIsMadeAreIgnored() throws Exception {
        installEngine();
        launch();
        BrowseTest.addIssue("vinfo", "20261216", "20261216");
        AndroidUI.instance.setProject(new Publication(new PublicationDef("vinfo", null, "20261216", (SerializableMarker) null)));
        // The pager opens while the engine still starts, so its page makes no reader.
        ArticleSlidePaneActivity pager = openPager();
        initSpeech(tts.TtsInitListener.class);
        waitFor(() -> AndroidUI.instance.ttsManager != null);
        key(pager, KeyEvent.KEYCODE_DPAD_DOWN);
        // Nothing is spoken after the key, even though the engine is now ready.
        assertEquals(0, spoken().size());
    }

    @Test
    public void endOfAnArticleMovesToTheNextAndTheLastStays() throws Exception {
        openIssue(true);
        // The test starts at article 1; finishing its two sentences moves the pager to article 2,
        // whose first sentence is the third one spoken.
        AndroidUI.instance.currentIndex = 1;
        ArticleSlidePaneActivity pager = Robolectric.buildActivity(ArticleSlidePaneActivity.class).setup().get();
        awaitSpoken(1);
        assertEquals("Le marché de Noël ouvre ce soir.", spoken().get(0));
        finishSentence();
        awaitSpoken(2);
        finishSentence();
        awaitSpoken(3);
        assertEquals(2, pager.pager.getCurrentItem());
        assertEquals("L'équipe locale gagne trois buts à un.", spoken().get(2));
        key(pager, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right on the last article leaves the pager at index 2.
        assertEquals(2, pager.pager.getCurrentItem());
    }
}
