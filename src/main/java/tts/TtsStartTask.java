package tts;

import java.util.Locale;

import app.util.ErrorLog;
import com.drataza.vp.android2.ui.AndroidUI;

/** Starts the speech engine of the given name; one that fails is reported and leaves none. */
public final class TtsStartTask implements Runnable {
    public final AndroidUI ui;
    public final String engineName;
    public final Locale locale;
    public final int kind;

    public TtsStartTask(AndroidUI ui, String engineName, Locale locale, int kind) {
        this.ui = ui;
        this.engineName = engineName;
        this.locale = locale;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            ui.ttsManager = new TtsManager(engineName, locale);
        } catch (TtsInitException e) {
            ErrorLog.report("", e);
        }
    }
}
