/*
 * Holds the application's settings as static fields and detects OS family, OS version and word
 * size once at class load. saveConfig writes the current settings to config.txt under workDir as a
 * properties file, skipping values that equal their defaults and storing the proxy password
 * encrypted.
 */
package app.publication;

import java.io.FileOutputStream;
import java.util.Properties;

import app.diagnostics.Debug;
import app.diagnostics.SafeFile;
import app.util.ErrorLog;
import app.security.Credentials;

public final class Config {

    public static final Debug logger = Debug.getInstance("CONFIG");

    public static String rootDir = ".";

    public static String serverUrl = "https://data.newsdesk.example";

    public static String workDir;

    public static String libDir;

    public static String papersDir;

    public static String confDir;

    public static String keyDir;

    public static String javaLibDir;

    public static String dataPath;

    public static String proxyHost;

    public static String proxyUser;

    public static String proxyPassword;

    public static int issuesToKeep = 0;

    public static int sleepSeconds = 60;

    public static final String osName;

    public static final String osVersion;

    public static final int archBits;

    static {
        // Any os.arch containing "64", such as "amd64", gives 64; anything else, such as "x86",
        // gives 32.
        archBits = System.getProperty("os.arch").indexOf("64") == -1 ? 32 : 64;
        // Normalise the OS name to a known family, or keep the full lower-cased name.
        String full = System.getProperty("os.name").toLowerCase();
        String family;
        // Windows is tested first, then mac, then linux, so a name holding several of these words
        // takes the first match.
        if (full.indexOf("windows") == -1) {
            if (full.indexOf("mac") == -1) {
                if (full.indexOf("linux") != -1) {
                    family = "linux";
                } else {
                    family = full;
                }
            } else {
                family = "mac";
            }
        } else {
            family = "windows";
        }

        osName = family;
        osVersion = System.getProperty("os.version");
    }

    public static void saveConfig() {
        Properties props = new Properties();
        // Server URL and data path are written only when they differ from their defaults, so a
        // reload falls back to the defaults otherwise.
        if (!serverUrl.equals("https://data.newsdesk.example")) {
            props.setProperty("SERVER_URL", serverUrl);
        }

        if (proxyHost != null && !proxyHost.trim().isEmpty()) {
            props.setProperty("PROXY", proxyHost);
        }

        if (proxyUser != null && !proxyUser.trim().isEmpty()) {
            // Trimming updates the static field itself, not just the saved copy.
            proxyUser = proxyUser.trim();
            props.setProperty("PROXY_USER", proxyUser);
        }

        if (proxyPassword != null && !proxyPassword.trim().isEmpty()) {
            proxyPassword = proxyPassword.trim();

            try {
                // If encryption fails, the error is reported and PROXY_PASS is left out of the
                // file.
                props.setProperty("PROXY_PASS", (new Credentials("")).encrypt(proxyPassword));
            } catch (Exception e) {
                ErrorLog.report("", e);
            }
        }

        props.setProperty("SLEEP", "" + sleepSeconds);
        // dataPath and workDir must be set before this call: this comparison runs outside the try
        // and dereferences dataPath.
        if (!dataPath.equals(workDir + "/data")) {
            props.setProperty("DATA_PATH", dataPath);
        }

        props.setProperty("NB_ISSUES_TO_KEEP", issuesToKeep + "");

        try {
            String configPath = workDir + "/config.txt";
            logger.print("Saving configuration to " + configPath);
            if (!new SafeFile(configPath).exists()) {
                // Creates the working directory when the config file is absent, so the stream
                // below can open.
                new SafeFile(workDir).mkdirs();
            }

            try (FileOutputStream os = new FileOutputStream(configPath)) {
                props.store(os, null);
            }
        } catch (Throwable e) {
            ErrorLog.report("", e);
        }
    }
}
