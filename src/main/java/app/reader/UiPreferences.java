/*
 * Holds the reader's UI style, text size and TTS engine choice in a lazily created shared
 * instance. save writes them as a properties file under Config.confDir, then updates
 * AndroidUI.instance.classicUi.
 */
package app.reader;

import app.util.ErrorLog;
import app.diagnostics.Debug;
import app.diagnostics.SafeFile;
import app.publication.Config;
import com.drataza.vp.android2.ui.AndroidUI;

import java.io.FileOutputStream;
import java.util.Properties;

public final class UiPreferences {

    public final static Debug log = Debug.getInstance("ANDROID-UI-PREFS");
    public static UiPreferences instance;
    public int uiStyle;
    public int textSize;
    public String ttsEngine;

    public UiPreferences() {
        this.uiStyle = 1;
        // -1 marks the text size as unset, and save then leaves TEXT_SIZE out of the file.
        this.textSize = -1;
    }

    public static UiPreferences getInstance() {
        if (instance == null) {
            instance = new UiPreferences();
        }
        return instance;
    }

    public final void save() {
        String filename = Config.confDir + "/android_pref.txt";

        if (log.mediumEnabled) {
            log.print(new StringBuilder("Saving user android preferences to ").append(filename).toString());
        }

        SafeFile safeFile = new SafeFile(filename);
        boolean dirs = true;
        // The file is written only if it or the image directory exists, or mkdirs makes it.
        if (!safeFile.exists()) {
            dirs = new SafeFile(Config.confDir).mkdirs() || new SafeFile(Config.confDir).exists();
        }

        // If the directory cannot be made, nothing is written, but classicUi is still updated
        // below.
        if (dirs) {
            Properties props = new Properties();
            props.setProperty("UI_STYLE", uiStyle + "");
            props.setProperty("TTS_ENGINE", ttsEngine);

            if (textSize != -1) {
                props.setProperty("TEXT_SIZE", textSize + "");
            }

            try {
                try (FileOutputStream fileOutputStream = new FileOutputStream(filename)) {
                    props.store(fileOutputStream, null);
                }
            } catch (Throwable e) {
                ErrorLog.report("", e);
            }
        }

        // Example: uiStyle 0 and textSize 18 write UI_STYLE=0 and TEXT_SIZE=18 and set classicUi
        // true; any other style sets it false.
        AndroidUI.instance.classicUi = uiStyle == 0;
    }
}
