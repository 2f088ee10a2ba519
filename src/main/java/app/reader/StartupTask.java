/*
 * Startup work chosen by mode. Mode 0 settles a device serial number by looking in the "user"
 * shared preferences, then in a key file under Config.keyDir, then at the local network hardware
 * address, and finally at a random number, and copies it with any stored username and password
 * into the UI's credentials. Any other mode lists the installed Android TTS engines into
 * TtsManager.engines, picks a default engine into UiPreferences if none is set, and starts the
 * chosen engine on a new thread after shutting down the previous ttsManager.
 */
package app.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import app.security.Credentials;
import app.callback.SortComparator;
import app.diagnostics.Debug;
import app.diagnostics.SafeFile;
import app.diagnostics.SerialHolder;
import app.publication.Config;
import com.drataza.vp.android2.ui.AndroidUI;
import app.util.ErrorLog;
import tts.SpeechEngine;
import tts.TtsManager;
import tts.TtsStartTask;
import tts.TtsReadyListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Random;
import java.util.TreeSet;

public final class StartupTask implements Runnable {

    public final int mode;
    public final AndroidUI ui;

    public StartupTask(AndroidUI ui, int mode) {
        this.mode = mode;
        this.ui = ui;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                AndroidUI ui = this.ui;
                SharedPreferences prefs = ui.getSharedPreferences("user", 0);
                String serialNumber = prefs.getString("serial", null);

                // A missing or whitespace-only stored serial triggers the lookup; a stored one
                // skips straight to being written back and copied into the credentials.
                if (serialNumber == null || serialNumber.trim().length() == 0) {
                    String keyFilePath = Config.keyDir + "/voice.vpu";
                    SafeFile keyFile = new SafeFile(keyFilePath);

                    serialNumber = null;
                    if (keyFile.exists()) {
                        Debug serial = SerialHolder.SERIAL;
                        if (serial.mediumEnabled) {
                            serial.print(new StringBuilder("Loading key from ").append(keyFile.getAbsolutePath()).toString());
                        }

                        // Read failures are reported and leave serialNumber null, so the network
                        // fallback below runs.
                        try {
                            Properties props = new Properties();
                            FileInputStream in = new FileInputStream(keyFile);
                            props.load(in);
                            serialNumber = props.getProperty("voice");
                            in.close();
                        } catch (Exception e) {
                            ErrorLog.report("", e);
                        }
                    }

                    // A newly derived serial is written to the key file, so the file read above
                    // finds it on later runs even if the preferences are cleared.
                    if (serialNumber == null) {
                        serialNumber = null;

                        try {
                            // NetworkInterface.getByInetAddress returns null when no interface has
                            // that address; the resulting NullPointerException is caught below and
                            // leads to the random fallback.
                            InetAddress localhost = InetAddress.getLocalHost();
                            NetworkInterface ni = NetworkInterface.getByInetAddress(localhost);
                            byte[] mac = ni.getHardwareAddress();
                            if (mac != null && mac.length != 0) {

                                serialNumber = "";

                                for (int i = 0; i < mac.length; ++i) {
                                    // Each byte becomes two uppercase hex digits with hyphens
                                    // between them, so bytes 0x0A and 0x1B give "0A-1B".
                                    serialNumber = serialNumber + String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : "");
                                }
                            }
                        } catch (Exception e) {
                            ErrorLog.report("", e);
                        }

                        if (serialNumber == null) {
                            // Seeded with the current time in milliseconds; the serial is then a
                            // decimal long, possibly negative.
                            Random rand = new Random(new Date().getTime());
                            serialNumber = "" + rand.nextLong();
                        }

                        // Only IOException is reported here; a failed write leaves the serial in
                        // memory and in the preferences only.
                        try {
                            Debug serial = SerialHolder.SERIAL;
                            if (serial.mediumEnabled) {
                                serial.print(new StringBuilder("Saving key to ").append(keyFile.getAbsolutePath()).toString());
                            }

                            keyFile.getParentFile().mkdirs();

                            Properties props = new Properties();
                            props.setProperty("voice", serialNumber);

                            FileOutputStream out = new FileOutputStream(keyFile);
                            props.store(out, null);
                            out.close();
                        } catch (IOException e) {
                            ErrorLog.report("", e);
                        }
                    }
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("serial", serialNumber);
                editor.apply();

                Credentials credentials = ui.credentials;
                credentials.username = null;
                credentials.password = null;
                credentials.serial = serialNumber;

                String username = prefs.getString("username", null);
                String password = prefs.getString("password", null);
                // Both stored values must be present; otherwise the credentials keep the null
                // username and password set just above.
                if (username != null && password != null) {
                    ui.credentials.username = prefs.getString("username", null);
                    ui.credentials.password = prefs.getString("password", null);
                }
                break;
            }

            default: {
                AndroidUI ui = this.ui;
                AndroidUI app = AndroidUI.instance;

                UiPreferences uiPreferences = UiPreferences.getInstance();

                UiPreferences prefs = uiPreferences;

                System.out.println("TTSS PREF IS : " + prefs.ttsEngine);

                Locale l;
                // The UI's locale wins, the device default is used only when it is unset, and this
                // locale is attached to every listed engine.
                if (ui.locale == null) {
                    l = Locale.getDefault();
                } else {
                    l = ui.locale;
                }

                Context ctx = ui.getApplicationContext();
                TtsManager.context = ctx;

                // ready is cleared before the probe engine is created, and the wait below happens
                // only while it is still false, on the interned "locker" string, so the thread
                // resumes only when other code notifies that same string object.
                TtsManager.ready = false;
                TextToSpeech tts = new TextToSpeech(ctx, new TtsReadyListener());
                synchronized ("locker") {
                    if (!TtsManager.ready) {
                        try {
                            "locker".wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (TtsManager.log.mediumEnabled) {
                    TtsManager.log.print("OK, static initialization of default engine done");
                }

                // get engines states

                Iterator<TextToSpeech.EngineInfo> it = tts.getEngines().iterator();

                // The set is ordered by engine name through SortComparator mode 1, and engines
                // with equal names are kept only once.
                TtsManager.engines = new TreeSet<SpeechEngine>(new SortComparator(1));

                while (it.hasNext()) {
                    TextToSpeech.EngineInfo renginfo = it.next();
                    SpeechEngine sse;
                    TreeSet<SpeechEngine> treeSet = TtsManager.engines;
                    String name = renginfo.name;
                    String label = renginfo.label;
                    // A null or "none" engine name maps to SpeechEngine.NONE instead of a new
                    // engine object.
                    if (name != null) {
                        sse = SpeechEngine.NONE;
                        if (!"none".equals(name)) {
                            sse = new SpeechEngine(name, label, l);
                        } else {
                            sse = SpeechEngine.NONE;
                        }
                    } else {
                        sse = SpeechEngine.NONE;
                    }

                    treeSet.add(sse);

                    if (TtsManager.log.mediumEnabled) {
                        TtsManager.log.print("Added voice : " + renginfo.name + ", " + renginfo.label + ", " + l);
                    }
                }

                // The probe instance is used only for getEngines and is shut down before any
                // engine is started.
                tts.shutdown();

                // With no saved choice, the first engine in name order becomes the default, or
                // "none" when the set is empty, and the choice is saved at once.
                if (prefs.ttsEngine == null) {
                    Iterator<SpeechEngine> itse = TtsManager.engines.iterator();
                    if (itse.hasNext()) {
                        prefs.ttsEngine = itse.next().name;
                    }
                    if (prefs.ttsEngine == null) {
                        prefs.ttsEngine = "none";
                    }
                    prefs.save();

                }

                String ttsEngine = prefs.ttsEngine;
                boolean createAndroidTts = ttsEngine != null;


                // Only a real engine name starts an engine; the previous ttsManager is shut down
                // first and any error from that is ignored.
                if (createAndroidTts && !"none".equals(prefs.ttsEngine)) {
                    String ttsName = prefs.ttsEngine;
                    Locale locale = ui.locale;
                    try {
                        if (ui.ttsManager != null) {
                            ui.ttsManager.shutdownEngine();
                        }
                    } catch (Exception e) {
                    }

                    ui.ttsManager = null;

                    // The new engine starts off this thread through TtsStartTask with mode 1, and
                    // ui.ttsManager is null when that thread starts.
                    Thread th = new Thread(new TtsStartTask(ui, ttsName, locale, 1));
                    th.start();
                } else {
                    // The "none" choice only clears the reference; shutdownEngine is called only
                    // in the branch above.
                    ui.ttsManager = null;
                }
                break;
            }
        }
    }
}
