/*
 * Drives the download pane against a local SubscriptionServer that serves stubs/server-data. Each
 * test opens the pane from the main menu and answers the login prompt, either with the demo
 * account or with a typed account. It then waits for the result dialog and checks the saved issue
 * files. Robolectric records started activities without running them, so the helpers build each
 * one and pass its result back by hand: form to prompt, then prompt to pane. start sets
 * Config.serverUrl after launch(), and stop clears the proxy system properties that some tests
 * set.
 */
package com.drataza.vp.android2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import app.publication.Config;
import app.publication.Publication;
import app.publication.PublicationDef;
import server.SubscriptionServer;

public class DownloadTest extends AppTest {
    SubscriptionServer server;
    MainMenuActivity menu;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server take a free port; server.port() returns the port it got, which is
        // used for both the URL and the proxy setting.
        server = new SubscriptionServer(new File("stubs/server-data"), 0);
        menu = launch();
        Config.serverUrl = "http://127.0.0.1:" + server.port();
    }

    @After
    public void stop() {
        server.stop();
        // These are JVM-wide properties, so clearing them keeps a later test from routing through
        // a proxy set here.
        for (String key : new String[] {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"}) {
            System.clearProperty(key);
        }
    }

    /** Opens the download pane from the main menu. */
    DownloadPaneActivity openDownload() {
        // Row 0 of the main menu is the download pane.
        shadowOf((android.widget.ListView) menu.findViewById(android.R.id.list)).performItemClick(0);
        return Robolectric.buildActivity(DownloadPaneActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    /** Waits for the pane to ask for a login and returns the NoAccountPaneActivity it opened. */
    static NoAccountPaneActivity awaitLoginPrompt(DownloadPaneActivity pane) {
        // A one-slot array lets the lambda keep the intent it took.
        // getNextStartedActivityForResult removes the intent from the queue, so the intent would
        // be lost between polls if it were not stored.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            if (shadowOf(pane).peekNextStartedActivityForResult() != null) {
                next[0] = shadowOf(pane).getNextStartedActivityForResult().intent;
            }
            // Any other activity started for a result is taken and passed over; polling stops only
            // when the latest one is the login prompt.
            return next[0] != null && next[0].getComponent().getClassName().equals(NoAccountPaneActivity.class.getName());
        });
        return Robolectric.buildActivity(NoAccountPaneActivity.class, next[0]).setup().get();
    }

    static void clickButton(Activity activity, int index) {
        // The buttons are found by their position among the children of the layout's root view, so
        // reordering the layout shifts every index used below.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(index).performClick();
    }

    /** Types an account into the form opened from the prompt and hands the answer back. */
    static void answerWithAccount(DownloadPaneActivity pane, NoAccountPaneActivity prompt, String login, String password) {
        // Button 1 of the prompt opens the login form; answerWithDemo uses button 0 instead.
        clickButton(prompt, 1);
        Intent formIntent = shadowOf(prompt).getNextStartedActivityForResult().intent;
        UserPassPaneActivity form = Robolectric.buildActivity(UserPassPaneActivity.class, formIntent).setup().get();
        ((EditText) form.findViewById(com.drataza.vp.android2.R.id.login)).setText(login);
        ((EditText) form.findViewById(com.drataza.vp.android2.R.id.password)).setText(password);
        // Button 2 of the form submits it, and the form's result code and intent are then read
        // from its shadow.
        clickButton(form, 2);
        // Results are handed on in the order the system would deliver them as each activity
        // finishes: the form's result to the prompt, then the prompt's result to the pane.
        shadowOf(prompt).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(pane).receiveResult(prompt.getIntent(), shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
    }

    /** Takes the demo account at the login prompt. */
    static void answerWithDemo(DownloadPaneActivity pane) {
        NoAccountPaneActivity prompt = awaitLoginPrompt(pane);
        clickButton(prompt, 0);
        shadowOf(pane).receiveResult(prompt.getIntent(), shadowOf(prompt).getResultCode(), shadowOf(prompt).getResultIntent());
    }

    static AlertDialog awaitDialog() {
        // The latest dialog stays recorded until ShadowAlertDialog.reset(), so a dialog from an
        // earlier download in the same test would also satisfy this wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static File issueFile(String id, String date) {
        // The date must be yyyymmdd: substring(0, 4) is the year and substring(4, 6) is the month.
        return new File(Config.papersDir + "/" + date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date + "/" + id + date + ".vpj");
    }

    @Test
    public void demoAccountDownloadsItsIssuesAndShowsTheCount() throws Exception {
        DownloadPaneActivity pane = openDownload();
        answerWithDemo(pane);

        AlertDialog dialog = awaitDialog();
        // The demo account gets two issues, vinfo and mdiplo.
        assertEquals("Journaux mis à jour : 2", shadowOf(dialog).getMessage().toString());
        assertEquals("Téléchargement terminé", ((TextView) pane.findViewById(com.drataza.vp.android2.R.id.paperName)).getText().toString());
        // The demo account's issues are saved as they came.
        assertTrue(Files.readString(issueFile("vinfo", "20261216").toPath()).startsWith("{"));
        assertTrue(issueFile("mdiplo", "20261201").isFile());
        // The download also records mdiplo's publishing frequency.
        assertEquals("monthly", app.publication.Labels.frequencies.get("mdiplo"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(pane::isFinishing);
    }

    @Test
    public void accountIssuesAreSavedEncryptedAndNotFetchedTwice() throws Exception {
        DownloadPaneActivity pane = openDownload();
        answerWithAccount(pane, awaitLoginPrompt(pane), "abonne", "motdepasse");
        assertEquals("Journaux mis à jour : 3", shadowOf(awaitDialog()).getMessage().toString());
        String saved = Files.readString(issueFile("lemonde", "20261216").toPath());
        // The saved file does not hold the article text "budget" in plain form, yet Publication
        // loads it back with its title and two subsections.
        assertFalse(saved.contains("budget"));
        Publication issue = new Publication(new PublicationDef("lemonde", null, "20261216", (app.diagnostics.SerializableMarker) null));
        assertEquals("Le Monde", issue.title);
        assertEquals(2, issue.subsections.size());
        // The login is kept in the "user" shared preferences, which is what lets the second
        // download run without a prompt.
        assertEquals("abonne", AndroidUI.instance.getSharedPreferences("user", 0).getString("username", null));

        ShadowAlertDialog.reset();
        // The saved login is used without asking, and nothing is new.
        openDownload();
        assertEquals("Journaux mis à jour : 0", shadowOf(awaitDialog()).getMessage().toString());
    }

    @Test
    public void downloadGoesThroughTheProxyOfConfigWithItsUser() throws Exception {
        // The proxy points at the local server, written with spaces around the colon, and its
        // password is stored encrypted by Credentials; the assert after launch checks that it was
        // decrypted.
        PreferencesTest.write(new File(AndroidUI.instance.getFilesDir(), "config.txt"), "PROXY=127.0.0.1 : " + server.port()
                + "\nPROXY_USER=passeur\nPROXY_PASS=" + new app.security.Credentials("").encrypt("s3cret") + "\n");
        menu = launch();
        assertEquals("s3cret", Config.proxyPassword);
        // Only the proxy serves this address, and loopback addresses are not sent direct.
        Config.serverUrl = "http://127.0.0.2:9";
        System.setProperty("http.nonProxyHosts", "");
        DownloadPaneActivity pane = openDownload();
        answerWithDemo(pane);
        assertEquals("Journaux mis à jour : 2", shadowOf(awaitDialog()).getMessage().toString());
        assertTrue(issueFile("vinfo", "20261216").isFile());
    }

    @Test
    public void proxyWithoutAPortIsReachedOnPort8080() throws Exception {
        // The second server itself listens on 8080, because the host below has no port and the
        // port defaults to 8080, as PreferencesTest also checks.
        SubscriptionServer proxy = new SubscriptionServer(new File("stubs/server-data"), 8080);
        try {
            Config.proxyHost = "127.0.0.1";
            Config.serverUrl = "http://127.0.0.2:9";
            System.setProperty("http.nonProxyHosts", "");
            answerWithDemo(openDownload());
            assertEquals("Journaux mis à jour : 2", shadowOf(awaitDialog()).getMessage().toString());
        } finally {
            // The server is stopped in the finally block, so port 8080 is released even when an
            // assert fails.
            proxy.stop();
        }
    }

    @Test
    public void refusedLoginAsksAgain() {
        DownloadPaneActivity pane = openDownload();
        answerWithAccount(pane, awaitLoginPrompt(pane), "abonne", "faux");
        // A refused login brings the prompt back, and no username is kept.
        awaitLoginPrompt(pane);
        assertEquals(null, AndroidUI.instance.credentials.username);
    }

    @Test
    public void unreachableServerClosesThePane() {
        // Nothing listens on port 1, so the connection fails and the pane finishes without showing
        // a dialog.
        Config.serverUrl = "http://127.0.0.1:1";
        DownloadPaneActivity pane = openDownload();
        answerWithDemo(pane);
        waitFor(pane::isFinishing);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
