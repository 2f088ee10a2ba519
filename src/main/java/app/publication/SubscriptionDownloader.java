/*
 * Signs a user in to a remote service, fetches the list of available publication issues, downloads
 * and stores each issue that is not already current on disk, then refreshes the list shown in the
 * UI. downloadSubscriptions drives the whole run; requestStream builds each versioned URL and
 * interprets the status code, openConnection picks a proxy, sets headers and writes any request
 * body, and decryptPayload unwraps version 3 issue payloads. The volatile running flag is shared
 * state: it is set at the start, cleared on every exit, and checked between steps so another
 * thread can stop the run. Progress goes to the UI from 0 at login through 10 after the list to
 * 100 at the last issue.
 */
package app.publication;

import android.util.Base64;

import app.util.ErrorLog;
import com.drataza.vp.android2.ui.DownloadPaneActivity;
import updates.ListRefreshTask;
import app.security.Credentials;
import app.diagnostics.Debug;
import app.reader.DownloadProgressUpdater;
import app.reader.FinishThread;
import tts.TtsInitException;
import codec.HexCodec;
import app.json.JsonArray;
import app.json.JsonException;
import app.json.JsonNull;
import app.json.JsonObject;
import app.json.JsonSerializer;
import app.json.JsonString;
import app.json.JsonValue;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class SubscriptionDownloader {

    /**
     * Static and shared by every instance: it forms the "/v3" URL segment and also selects the
     * decrypting branch for downloaded issues, so changing it changes both.
     */
    public static int apiVersion = 3;
    /**
     * Checked between network steps in downloadSubscriptions; setting it to false from another
     * thread ends the run at the next check.
     */
    public volatile boolean running;

    public final Debug log = Debug.getInstance("DOWNLOADER");
    /**
     * Always cast to DownloadPaneActivity in downloadSubscriptions, so any other DownloadListener
     * fails there with a ClassCastException.
     */
    public final DownloadListener activity;
    /**
     * May be null; every UI call below checks it first and then does nothing.
     */
    public final ProgressListener uiContext;

    /**
     * Stretches the token slice with PBKDF2 (HMAC-SHA512, 999 iterations) into a 256-bit AES key,
     * then decrypts the Base64 text with AES-CBC. A token shorter than ten characters makes
     * substring throw, and a wrong key or IV usually surfaces as BadPaddingException.
     */
    public static String decryptPayload(String token, String ciphertext64, byte[] iv, byte[] salt) 
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        // Key is derived from the first and last ten characters of the token
        String derived = token.substring(0, 10) + token.substring(token.length() - 10);
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512");
        KeySpec spec = new PBEKeySpec(derived.toCharArray(), salt, 999, 256);

        // The 256-bit key length from the spec yields 32 key bytes, so the cipher runs as AES-256.
        byte[] keyBytes = f.generateSecret(spec).getEncoded();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV must be one AES block (16 bytes) or cipher.init throws
        // InvalidAlgorithmParameterException.
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] decrypted = cipher.doFinal(Base64.decode(ciphertext64.getBytes(), Base64.DEFAULT));
        // Bytes are turned into text with the platform default charset.
        return new String(decrypted);
    }

    public SubscriptionDownloader(DownloadListener activity, ProgressListener progress) {
        this.activity = activity;
        this.uiContext = progress;
    }

    /**
     * Blocks the calling thread for the whole run and reaches the UI only through runOnUiThread
     * and FinishThread. Login failures caused by bad credentials repeat the loop, while any other
     * error ends the run with showError.
     */
    public final void downloadSubscriptions() {
        if (log.mediumEnabled)
            log.print("In downloadSubscriptions...");
        
        // Set here, so a stop request made before this call is overwritten.
        running = true;
        try {
            String token = null;
            Credentials credentials = ((DownloadPaneActivity) activity).getUserCredentials();
            boolean loggedIn = false;

            while (true) {
                // With either field missing, both are cleared and the activity is asked to obtain
                // them; if it cannot, the loop ends with no token and the run stops quietly,
                // without showError.
                if (credentials.getLogin() == null || credentials.getPassword() == null) {
                    credentials.username = null;
                    credentials.password = null;
                    if (!((DownloadPaneActivity) activity).checkUserLogin()) {
                        if (log.mediumEnabled)
                            log.print("Failed to get user information. Cancelling...");
                        break;
                    }
                }

                // try login
                publishProgress(null, 0);

                if (log.mediumEnabled)
                    log.print("App info: " + ((DownloadPaneActivity) activity).buildUserJson());

                InputStream is = null;
                try {
                    JsonObject payload = new JsonObject();
                    // The app info arrives as JSON text and is parsed back into an object;
                    // malformed text throws and ends the run through the generic catch below.
                    payload.members.put("appinfo", ErrorLog.parseJson(new StringReader(((DownloadPaneActivity) activity).buildUserJson())).asObject());
                    payload.members.put("login", credentials.getLogin() != null ? new JsonString(credentials.getLogin()) : JsonNull.INSTANCE);

                    // logged before the password and key are added
                    if (log.mediumEnabled)
                        log.print("SENDING: >>>" + toJson(payload) + "<<<");

                    // Password and key are added only after the log line above has printed the
                    // payload.
                    payload.members.put("password", credentials.getPassword() != null ? new JsonString(credentials.getPassword()) : JsonNull.INSTANCE);
                    payload.members.put("key", credentials.getKey() != null ? new JsonString(credentials.getKey()) : JsonNull.INSTANCE);

                    is = requestStream(null, "/login", toJson(payload));

                    // A status other than "OK" is handled like a 401 from requestStream: both
                    // raise AuthException, which invalidates the credentials and repeats the loop.
                    JsonObject data = ErrorLog.parseJson(new InputStreamReader(is)).asObject();
                    if ("OK".equals(data.get("status_code").asString())) {
                        token = data.get("token").asString();
                    } else
                        throw new AuthException();

                } catch (AuthException e) {
                    ErrorLog.logError(e);
                    // The loop repeats; whether the user is asked again depends on what invalidate
                    // leaves in getLogin and getPassword.
                    credentials.invalidate();
                } catch (Exception e) {
                    ErrorLog.logError(e);
                    // Any non-authentication failure, such as a network error, aborts the whole
                    // download.
                    running = false;
                    showError();
                    return;
                } finally {
                    if (is != null) {
                        // An IOException from close escapes to the outer catch, which only logs
                        // it.
                        is.close();
                    }
                }

                // After an AuthException the token is still null, so the loop continues while
                // running stays true.
                loggedIn = token != null;
                // retry the login until it succeeds or the download is cancelled
                if (loggedIn || !running)
                    break;
            }

            // Reached when the user cancelled the prompt or the run was stopped during login.
            if (!loggedIn) {
                credentials.username = null;
                credentials.password = null;
                running = false;
                return;
            }

            // cleaning old papers...
            if (!"demo00000".equals(credentials.getLogin())) {
                // Only runs for a login other than "demo00000"; that login also requests 0 issues
                // below.
                Publication.cleanOldPapers(Config.papersDir, Config.issuesToKeep);
            }
            
            ((DownloadPaneActivity) activity).saveUserPrefs();

            // User prefs are saved before this check, so a stop here still keeps the login.
            if (!running)
                return;

            // getting list of available papers
            int issuesToKeep = "demo00000".equals(credentials.getLogin()) ? 0 : Config.issuesToKeep;
            // The list request sends the token as a bearer header and no body, so it is a GET.
            publishProgress(null, 10);

            InputStream is = null;
            JsonObject data;
            try {
                is = requestStream(token, "/retrieveMyAvailablePapers/" + issuesToKeep, null);
                data = ErrorLog.parseJson(new InputStreamReader(is)).asObject();
            } catch (Exception e) {
                ErrorLog.logError(e);
                running = false;
                showError();
                return;
            } finally {
                if (is != null) {
                    is.close();
                }
            }

            JsonArray available = data.get("result").asArray();
            // The result array is read before the status is checked; a non-OK status ends the run
            // without an error message or list refresh.
            if (!"OK".equals(data.get("status_code").asString())) {
                running = false;
                return;
            }

            // Keyed by publication id followed by date, so the same issue listed twice is
            // downloaded once.
            HashMap<String, PublicationDef> toUpdate = new HashMap<String, PublicationDef>();
            Iterator<JsonValue> entries = available.iterator();
            while (entries.hasNext()) {
                JsonObject dossier = entries.next().asObject();

                // JSON null id or name becomes Java null; a label is stored only when both exist,
                // but the issue is still considered for download.
                String pubId = dossier.get("id").isNull() ? null : dossier.get("id").asString();
                String name = dossier.get("name").isNull() ? null : dossier.get("name").asString();

                if (pubId != null && name != null) {
                    Labels.labels.put(pubId, name);
                }

                JsonArray dates = dossier.get("dates").asArray();

                Iterator<JsonValue> dateIterator = dates.iterator();
                while (dateIterator.hasNext()) {
                    JsonObject dateEntry = dateIterator.next().asObject();
                    
                    String date = dateEntry.get("date").asString();
                    String time = dateEntry.get("timestamp").asString();
                    PublicationDef pubDef = new PublicationDef(pubId, name, date, time);

                    // Only issues that Publication reports as not current on disk are queued.
                    boolean isUpToDate = Publication.isUpToDate(pubDef, Config.papersDir);
                    if (!isUpToDate) {
                        if (log.mediumEnabled)
                            log.print("Adding: " + pubDef.getPubId() + ", " + pubDef.getDate());
                        toUpdate.put(pubDef.getPubId() + pubDef.getDate(), pubDef);
                    }
                }
            }

            // if there is nothing to update
            if (toUpdate.size() == 0) {
                // Labels from the list are saved even when nothing needs downloading, and the UI
                // list is refreshed with a count of 0.
                Labels.saveLabels(Config.confDir);
                int updated = toUpdate.size();
                if (uiContext != null)
                    ((DownloadPaneActivity) uiContext).runOnUiThread(new ListRefreshTask(updated, 1, (DownloadPaneActivity) uiContext));
                running = false;
                return;
            }

            // updating list of papers
            float perc = 90f / toUpdate.size();
            // Each issue advances progress by 90 divided by the queue size. With 3 issues that
            // step is 30, so the values published are 40, 70 and 100, each sent before that issue
            // is fetched.
            int idx = 1;
            // HashMap iteration order is unspecified, so issues download in no fixed order.
            Iterator updIter = toUpdate.values().iterator();
            while (updIter.hasNext()) {
                PublicationDef updPaper = (PublicationDef) updIter.next();
                // Stopping here skips the label save and the final list refresh.
                if (!running)
                    return;
                publishProgress(updPaper, idx * perc + 10);
                idx++;

                is = null;
                try {
                    is = requestStream(token, "/retrieveMyPaper/" + updPaper.getPubId() + "/" + updPaper.getDate(), null);
                    data = ErrorLog.parseJson(new InputStreamReader(is)).asObject();
                    // A non-OK status skips this issue silently and moves on to the next.
                    if ("OK".equals(data.get("status_code").asString())) {
                        boolean useEncryption = Publication.encryptOutput;

                        String toSave = "";
                        String issuePubId = updPaper.getPubId();
                        String issueDate = updPaper.getDate();
                        Publication issue = new Publication(issuePubId, issueDate);
                        issue.setTime(updPaper.getTime());

                        if (apiVersion == 3) {
                            JsonObject json = data.get("result").asObject();
                            String ciphertext = json.get("ciphertext").asString();
                            // IV and salt arrive as hex text, and the same bearer token used for
                            // the request is the key source.
                            byte[] iv = HexCodec.decode(json.get("iv").asString());
                            byte[] salt = HexCodec.decode(json.get("salt").asString());
                            String decrypted = decryptPayload(token, ciphertext, iv, salt);
                            toSave = decrypted;
                        } else {
                            // Other API versions store the result object as its JSON text.
                            toSave = data.get("result").asObject().toString();
                        }

                        issue.setData(toSave);
                        // The text is saved before its structure is parsed, so data that fails to
                        // parse is still on disk; the error is caught below and the loop
                        // continues.
                        issue.saveData(Config.papersDir, credentials.getLogin());
                        issue.loadStructureFromJson();

                        // Written to standard output, independent of the log level.
                        System.out.println("Stting freq : " + issue.getId() + " - " + issue.getFrequency() + " - " + issue.getTitle());
                        String pubId = issue.getId();
                        String frequency = issue.getFrequency();
                        if (pubId != null && frequency != null)
                            Labels.frequencies.put(pubId, frequency);

                        String labelId = issue.getId();
                        String name = issue.getTitle();
                        if (labelId != null && name != null) {
                            Labels.labels.put(labelId, name);
                        }
                    }

                } catch (AuthException e) {
                    // Unlike during login, an authentication failure here aborts the remaining
                    // downloads.
                    ErrorLog.logError(e);
                    running = false;
                    showError();
                    return;
                } catch (Exception e) {
                    // Any other failure affects only this issue.
                    ErrorLog.logError(e);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }
            }

            // done updating papers, save labels and update list of articles, finish
            try {
                // A failure here is only logged; the list refresh still follows.
                Labels.saveFrequencies(Config.confDir);
                Labels.saveLabels(Config.confDir);
            } catch (Exception e) {
                ErrorLog.logError(e);
            }

            // Counts every queued issue, including those that failed or were skipped.
            int updated = toUpdate.size();
            if (uiContext != null)
                ((DownloadPaneActivity) uiContext).runOnUiThread(new ListRefreshTask(updated, 1, (DownloadPaneActivity) uiContext));

        } catch (Exception e) {
            // Catches anything not handled above, such as the ClassCastException from a
            // non-activity listener or an error reading the list fields.
            ErrorLog.logError(e);
        }
        // Every path that does not return early ends here with running cleared.
        running = false;
    }

    /**
     * Opens Config.serverUrl followed by "/v" and the API version and the suffix, e.g.
     * "/v3/login". A 401 becomes AuthException; any other failure is wrapped in TtsInitException,
     * which is unchecked since it is not declared.
     */
    public final InputStream requestStream(String token, String suffix, String input) throws AuthException {
        try {
            String address = Config.serverUrl + "/v" + apiVersion + suffix;
            HttpURLConnection http = openConnection(address, token, null, input);
            int responseCode = http.getResponseCode();

            // Codes other than 200, 401 and the three redirects fall through to getInputStream,
            // which throws for HTTP error codes; that exception is wrapped below.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    throw new AuthException();
                }
                // One redirect is followed by hand, using the Location and Set-Cookie headers of
                // the first response.
                if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                    http.disconnect();
                    address = http.getHeaderField("Location");
                    String cookie = http.getHeaderField("Set-Cookie");
                    // The token and body are sent again to the new address; a second redirect is
                    // not followed and falls through to getInputStream.
                    http = openConnection(address, token, cookie, input);
                    responseCode = http.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        throw new AuthException();
                    }
                }
            }
            return http.getInputStream();
        } catch (AuthException ae) {
            throw ae;
        } catch (Exception e) {
            throw new TtsInitException(e);
        }
    }

    /**
     * Installs a fresh accept-all CookieManager as the process-wide default on each call, picks a
     * proxy, sets headers, connects and writes the body. The returned connection has been
     * connected, but the response has not been read yet.
     */
    public final HttpURLConnection openConnection(String path, String token, String cookie, String input) throws IOException {
        CookieManager cm = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cm);
        URLConnection connection = null;

        java.net.Proxy proxy = null;
        URL url = new URL(path);
        try {
            // Without a configured proxy the system selector decides: the first DIRECT or HTTP
            // entry ends the search, and other proxy types are passed over.
            if (Config.proxyHost == null) {
                System.setProperty("java.net.useSystemProxies", "true");
                Iterator<Proxy> output = ProxySelector.getDefault().select(url.toURI()).iterator();
                while (output.hasNext()) {
                    java.net.Proxy candidate = output.next();
                    // a direct connection means that no proxy is used
                    if (java.net.Proxy.Type.DIRECT.equals(candidate.type())) {
                        break;
                    } else if (java.net.Proxy.Type.HTTP.equals(candidate.type())) {
                        proxy = candidate;
                        break;
                    }
                }
            } else {
                // A host given without a port uses 8080, the port initialize() gives it.
                int proxyPort = new URL("http://" + Config.proxyHost).getPort();
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(new URL("http://" + Config.proxyHost).getHost(), proxyPort == -1 ? 8080 : proxyPort));
            }
        } catch (Exception e) {
            // A proxy lookup error is only logged, and the request continues with whatever proxy
            // was found before it.
            ErrorLog.logErrorMessage("", e);
        }

        if (proxy != null) {
            // The chosen proxy is written into JVM-wide system properties, which
            // url.openConnection then uses; they stay set for later connections.
            System.setProperty("java.net.useSystemProxies", "false");
            InetSocketAddress addr = (InetSocketAddress) proxy.address();
            Properties props = java.lang.System.getProperties();
            props.setProperty("http.proxyHost", addr.getHostName());
            props.setProperty("http.proxyPort", addr.getPort() + "");
            props.setProperty("http.proxySet", "true");
            props.setProperty("proxyHost", addr.getHostName());
            props.setProperty("proxyPort", addr.getPort() + "");
            props.setProperty("proxySet", "true");
        }

        connection = (HttpURLConnection) url.openConnection();
        connection.addRequestProperty("User-Agent", Config.osName + " " + Config.osVersion + ";");

        HttpURLConnection http = (HttpURLConnection) connection;
        // Redirects the connection follows itself never reach the manual handling in
        // requestStream.
        http.setInstanceFollowRedirects(true);
        http.setUseCaches(false);
        http.setDoInput(true);

        // A body makes the request a POST; without one it is a GET.
        String[] methods = { "GET", "POST" };
        if (input != null) {
            http.setDoOutput(true);
            http.setRequestMethod(methods[1]);
        } else {
            http.setRequestMethod(methods[0]);
        }

        if (token != null) {
            http.setRequestProperty("Authorization", "Bearer " + token);
        }

        if (cookie != null) {
            http.setRequestProperty("Cookie", cookie);
        }

        String intern = null;
        // Sent as language and country joined by an underscore, e.g. "en_US".
        http.setRequestProperty("Accept-Language", java.util.Locale.getDefault().getLanguage() + "_" + java.util.Locale.getDefault().getCountry());
        if (proxy != null && Config.proxyUser != null) {
            // NO_WRAP keeps the Base64 credentials free of line breaks, which would break the
            // header.
            byte[] enc = Base64.encode((Config.proxyUser + ":" + Config.proxyPassword).getBytes(), Base64.NO_WRAP);
            intern = new String(enc);
            http.setRequestProperty("Proxy-Authorization", "Basic " + intern);
        }

        if (log.mediumEnabled)
        log.print((proxy == null) ? "Connecting to " + url.toString() : "Connecting to " + url.toString() + " with proxy: " + proxy.toString() + " user: " + (intern != null ? Config.proxyUser : null));

        http.connect();

        if (log.mediumEnabled)
            log.print("Connected");

        if (input != null) {
            if (log.mediumEnabled)
            log.print("httpConnection () is sending data...");

            OutputStream ostream = http.getOutputStream();
            OutputStreamWriter ostream_w = new OutputStreamWriter(ostream);
            BufferedWriter writer = new BufferedWriter(ostream_w);
            PrintWriter pwriter = new PrintWriter(writer);
            // println adds a line separator after the body.
            pwriter.println(input);
            pwriter.flush();
            // Closing the writer closes the request stream; the response is read later by the
            // caller through getResponseCode.
            pwriter.close();
        }

        return http;
    }

    /**
     * progress is a percentage: 0 at login, 10 after the list, up to 100. item is null until
     * issues download.
     */
    public final void publishProgress(PublicationDef item, double progress) {
        if (uiContext != null) {
            ((DownloadPaneActivity) uiContext).runOnUiThread(new DownloadProgressUpdater(((DownloadPaneActivity) uiContext), item, progress));
        }
    }

    public final void showError() {
        if (uiContext != null) {
            // Runs on its own thread; when uiContext is null, errors are only logged.
            FinishThread ff = new FinishThread(((DownloadPaneActivity) uiContext));
            ff.start();
        }
    }

    /**
     * Writing to a StringWriter should not fail, but any IOException is rethrown as JsonException.
     */
    private static String toJson(JsonObject value) {
        JsonSerializer serializer = new JsonSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.serialize(value, serializer.newWriter(writer));
        } catch (IOException e) {
            throw new JsonException(e);
        }
        return writer.toString();
    }

}
