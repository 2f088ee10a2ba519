package com.drataza.vp.android2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.util.List;

import app.diagnostics.SerializableMarker;
import app.publication.Publication;
import app.publication.PublicationDef;
import app.reader.ArticleFragment;
import app.reader.GestureHandler;


@Config(shadows = SpeakingTextToSpeech.class)
public class ReadingTest extends AppTest {
    static final String S1 = "Le froid arrive sur le pays.";
    static final String S2 = "Les températures baissent cette nuit.";
    static final String S3 = "Couvrez-vous bien !";

    /** Starts the app, with a French engine when asked, and opens the listen pane of an issue. */
    static ListenPaneActivity openIssue(boolean speech) throws Exception {
        if (speech) {
            installEngine();
        }
        launch();
        if (speech) {
            initSpeech(tts.TtsInitListener.class);
            waitFor(() -> AndroidUI.instance.syncTask != null);
        }
        BrowseTest.addIssue("vinfo", "20261216", "20261216");
        AndroidUI.instance.setProject(new Publication(new PublicationDef("vinfo", null, "20261216", (SerializableMarker) null)));
        return Robolectric.buildActivity(ListenPaneActivity.class).setup().get();
    }

    static Intent clickSection(ListenPaneActivity pane, int row) {
        shadowOf((ListView) pane.findViewById(android.R.id.list)).performItemClick(row);
        return shadowOf(pane).getNextStartedActivity();
    }

    static ArticleSlidePaneActivity openPager() {
        AndroidUI.instance.currentIndex = 0;
        return Robolectric.buildActivity(ArticleSlidePaneActivity.class).setup().get();
    }

    static SpeakingTextToSpeech engine() {
        return SpeakingTextToSpeech.of(AndroidUI.instance.syncTask.tts);
    }

    static List<String> spoken() {
        return engine().texts;
    }

    /** Waits until count sentences were spoken. */
    static void awaitSpoken(int count) {
        waitFor(() -> spoken().size() >= count && engine().utteranceId != null);
        assertEquals(spoken().toString(), count, spoken().size());
    }

    /** The engine finishes the sentence it speaks. */
    static void finishSentence() throws InterruptedException {
        Thread.sleep(3);
        engine().finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A gesture or key comes a moment after the sentence started (utterance ids are times). */
    static MotionEvent touch(float y) throws InterruptedException {
        Thread.sleep(3);
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0);
    }

    static void key(ArticleSlidePaneActivity pager, int code) throws InterruptedException {
        Thread.sleep(3);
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
        assertEquals(2, AndroidUI.instance.currentIndex);
        ArticleSlidePaneActivity pager = Robolectric.buildActivity(ArticleSlidePaneActivity.class, next).setup().get();
        assertEquals(2, pager.pager.getCurrentItem());
        TextView text = pager.findViewById(com.drataza.vp.android2.R.id.article_fragment_textview);
        assertEquals("L'équipe locale gagne trois buts à un. Le public est ravi.", text.getText().toString());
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
        assertEquals(1, AndroidUI.instance.currentIndex);
    }

    @Test
    public void keysMoveThroughTheSentencesSpokenAndCenterPauses() throws Exception {
        openIssue(true);
        ArticleSlidePaneActivity pager = openPager();
        awaitSpoken(1);
        assertEquals(S1, spoken().get(0));
        finishSentence();
        awaitSpoken(2);
        assertEquals(S2, spoken().get(1));
        key(pager, KeyEvent.KEYCODE_DPAD_DOWN);
        awaitSpoken(3);
        assertEquals(S3, spoken().get(2));
        key(pager, KeyEvent.KEYCODE_DPAD_UP);
        awaitSpoken(4);
        assertEquals(S2, spoken().get(3));
        ArticleFragment fragment = pager.articleFragments[0];
        GestureHandler gestures = new GestureHandler(fragment);
        assertTrue(gestures.onFling(touch(100), touch(400), 0, 1000));
        awaitSpoken(5);
        assertEquals(S3, spoken().get(4));
        key(pager, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> fragment.textManager.paused && engine().utteranceId == null);
        assertEquals(5, spoken().size());
        gestures.onLongPress(touch(100));
        awaitSpoken(6);
        assertEquals(S3, spoken().get(5));
        assertEquals(0, pager.pager.getCurrentItem());
    }

    @Test
    public void endOfAnArticleMovesToTheNextAndTheLastStays() throws Exception {
        openIssue(true);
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
        assertEquals(2, pager.pager.getCurrentItem());
    }
}
