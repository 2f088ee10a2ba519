/*
 * Checks how settings are loaded and saved. initialize reads config.txt in the files folder and
 * android_pref.txt in the conf folder of the data path. The preferences pane writes changes back
 * to those files, and the About pane shows the version and contacts. The write and read helpers
 * are shared with DownloadTest, which uses write for its proxy configuration.
 */
package com.drataza.vp.android2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import app.publication.Config;
import app.reader.UiPreferences;
import com.drataza.vp.android2.R;

public class PreferencesTest extends AppTest {
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // getBytes uses the platform charset; the texts written by these tests are plain
            // ASCII.
            out.write(text.getBytes());
        }
    }

    static Properties read(String path) throws Exception {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(path)) {
            properties.load(in);
        }
        return properties;
    }

    /** Chooses a row of the spinner as the user does. */
    static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // The selection listener is called directly, so each change is handled and saved before
        // the next step runs.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void initializeReadsTheConfigurationAndPreferenceFiles() throws Exception {
        File files = AndroidUI.instance.getFilesDir();
        File data = new File(files, "elsewhere");
        // DATA_PATH moves the data folder, so papers go to elsewhere/papers and the UI preferences
        // are read from elsewhere/conf.
        write(new File(files, "config.txt"), "NB_ISSUES_TO_KEEP=4\nPROXY=proxy.local\nDATA_PATH=" + data + "\n");
        write(new File(data, "conf/android_pref.txt"), "UI_STYLE=0\nTTS_ENGINE=none\n");
        launch();
        assertEquals(4, Config.issuesToKeep);
        // A proxy given without a port gets :8080.
        assertEquals("proxy.local:8080", Config.proxyHost);
        assertEquals(data + "/papers", Config.papersDir);
        assertEquals(0, UiPreferences.getInstance().uiStyle);
        assertTrue(AndroidUI.instance.classicUi);

        // On the second pass there is no DATA_PATH, so papers fall back to files/data/papers.
        // "proxy.local : 3128" is stored without its spaces, as proxy.local:3128.
        write(new File(files, "config.txt"), "PROXY=proxy.local : 3128\n");
        AndroidUI.instance.initialize();
        initSpeech(tts.TtsReadyListener.class);
        assertEquals("proxy.local:3128", Config.proxyHost);
        assertEquals(files + "/data/papers", Config.papersDir);
    }

    @Test
    public void engineStartsAndPreferencesChangeIssuesStyleAndEngine() throws Exception {
        // A download has made the settings folder, but no preference was saved yet.
        write(new File(AndroidUI.instance.getFilesDir(), "data/conf/freqs.txt"), "vinfo=daily\n");
        installEngine();
        MainMenuActivity menu = launch();
        initSpeech(tts.TtsInitListener.class);
        waitFor(() -> AndroidUI.instance.ttsManager != null);
        // With no saved preference, the installed engine becomes the chosen one.
        assertEquals("org.example.tts", UiPreferences.getInstance().ttsEngine);

        shadowOf((ListView) menu.findViewById(android.R.id.list)).performItemClick(2);
        PreferencesPaneActivity prefs = Robolectric.buildActivity(PreferencesPaneActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        Spinner issues = prefs.findViewById(R.id.issues_spinner);
        // workDir is changed before the spinner is used, and the file is later read from the new
        // folder, so the pane must write to the current workDir.
        Config.workDir += "/nouveau";
        // Spinner row 2 is saved as NB_ISSUES_TO_KEEP=3.
        select(issues, 2);
        Spinner style = prefs.findViewById(R.id.ui_style_spinner);
        select(style, 0);
        Spinner engines = prefs.findViewById(R.id.tts_spinner);
        assertEquals(2, engines.getCount());
        // Choosing row 0 saves "none" and stops the running speech manager.
        select(engines, 0);
        waitFor(() -> AndroidUI.instance.ttsManager == null);

        assertEquals("3", read(Config.workDir + "/config.txt").getProperty("NB_ISSUES_TO_KEEP"));
        Properties saved = read(Config.confDir + "/android_pref.txt");
        assertEquals("none", saved.getProperty("TTS_ENGINE"));
        assertEquals("0", saved.getProperty("UI_STYLE"));
        assertTrue(AndroidUI.instance.classicUi);
    }

    @Test
    public void aboutShowsTheVersionAndContacts() {
        MainMenuActivity menu = launch();
        shadowOf((ListView) menu.findViewById(android.R.id.list)).performItemClick(3);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        String text = ((TextView) about.findViewById(R.id.about_info)).getText().toString();
        // The text is passed as the assert message so a mismatch shows the whole About text.
        assertTrue(text, text.startsWith("Version : 1.0 (1)"));
        assertTrue(text.contains("Téléphone") && text.contains("Courriel"));
    }
}
