/*
 * Tests the publication chooser with Robolectric by copying issue files from stubs/server-data
 * into the papers folder and then driving the pane's list. Each test adds its issues first, then
 * opens the chooser from the main menu, then reads or clicks rows. The static helpers are shared
 * with other tests: ReadingTest reuses addIssue, and addIssue takes its folder layout from
 * DownloadTest.issueFile. Each click or long press replaces the rows in place, so rows() always
 * reads the list as it currently stands.
 */
package com.drataza.vp.android2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.publication.Config;
import app.publication.Labeled;

public class BrowseTest extends AppTest {
    /** Copies an issue of the server stand-in's data under Config.papersDir as the given date. */
    static File addIssue(String id, String sourceDate, String date) throws Exception {
        // issueFile builds papersDir/year/month/date/id+date.vpj, so ("lemonde", "20261214")
        // becomes .../2026/12/20261214/lemonde20261214.vpj. Copying one source date under another
        // date gives two issues with the same content, as the tests do for the 14th.
        File file = DownloadTest.issueFile(id, date);
        // Files.copy needs the year, month and date folders to exist, and it throws if the target
        // is already there, so each id and date pair can be added once per test.
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server-data/issues/" + id + "/" + sourceDate + ".vpj"), file.toPath());
        return file;
    }

    static PublicationChooserActivity openPublications(MainMenuActivity menu) {
        // Row 1 of the main menu starts the chooser, and MainMenuTest checks that order. The
        // recorded intent is then built into a live activity here.
        shadowOf((ListView) menu.findViewById(android.R.id.list)).performItemClick(1);
        PublicationChooserActivity chooser = Robolectric.buildActivity(PublicationChooserActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // The list is only read once listAdapter is set; before that, rows() would count an empty
        // list.
        waitFor(() -> chooser.listAdapter != null);
        return chooser;
    }

    static List<String> rows(PublicationChooserActivity chooser) {
        // Idling runs the work posted to the main looper, so changes made by a click or a deletion
        // show before the rows are counted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = chooser.findViewById(android.R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Every adapter item is cast to Labeled, and the label is what the tests compare.
            labels.add(((Labeled) list.getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    static void click(PublicationChooserActivity chooser, int row) {
        shadowOf((ListView) chooser.findViewById(android.R.id.list)).performItemClick(row);
    }

    static void longPress(PublicationChooserActivity chooser, int row) {
        ListView list = chooser.findViewById(android.R.id.list);
        // The long-click listener is called directly, and asserting its result checks that the
        // press was consumed.
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, row, 0));
    }

    @Test
    public void listShowsNewestIssuesThenArchivesByPublicationYearAndMonth() throws Exception {
        MainMenuActivity menu = launch();
        addIssue("lemonde", "20261216", "20261216");
        addIssue("lemonde", "20261215", "20261215");
        addIssue("lemonde", "20261215", "20261214");
        addIssue("mdiplo", "20261201", "20261201");
        PublicationChooserActivity chooser = openPublications(menu);
        // The top level shows the newest issue of each publication, then "Archives". Le Monde
        // diplomatique is labelled by month only, and it has no archive entry because it has a
        // single issue.
        assertEquals(List.of("Le Monde (mercredi 16 décembre 2026)", "Le Monde diplomatique (décembre 2026)", "Archives"), rows(chooser));
        click(chooser, 2);
        assertEquals(List.of("Le Monde"), rows(chooser));
        click(chooser, 0);
        assertEquals(List.of("2026"), rows(chooser));
        click(chooser, 0);
        assertEquals(List.of("décembre 2026"), rows(chooser));
        click(chooser, 0);
        // The archive day list holds only the 15th and the 14th, newest first, because the 16th is
        // already shown at the top level.
        assertEquals(List.of("mardi 15 décembre 2026", "lundi 14 décembre 2026"), rows(chooser));
    }

    @Test
    public void openingAnIssueLoadsItsSectionsInRankOrderAndOpensTheListenPane() throws Exception {
        MainMenuActivity menu = launch();
        addIssue("lemonde", "20261216", "20261216");
        PublicationChooserActivity chooser = openPublications(menu);
        click(chooser, 0);
        waitFor(() -> AndroidUI.instance.project != null && shadowOf(chooser).peekNextStartedActivity() != null);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ListenPaneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("International", AndroidUI.instance.groups[0].name);
        assertEquals("Culture", AndroidUI.instance.groups[1].name);
        assertEquals(2, AndroidUI.instance.sortedItems.length);
    }

    @Test
    public void longPressDeletesIssuesAndPrunesEmptiedGroups() throws Exception {
        MainMenuActivity menu = launch();
        addIssue("lemonde", "20261216", "20261216");
        File older = addIssue("lemonde", "20261215", "20261215");
        File oldest = addIssue("lemonde", "20261215", "20261214");
        addIssue("mdiplo", "20261201", "20261201");
        PublicationChooserActivity chooser = openPublications(menu);
        // The loop clicks "Archives" (row 2) and then the single row three times, for publication,
        // year and month, which ends on the day list of the 15th and the 14th.
        for (int i = 0; i < 4; i++) {
            click(chooser, i == 0 ? 2 : 0);
        }
        longPress(chooser, 0);
        // The test waits until the file is gone before reading the rows.
        waitFor(() -> !older.exists());
        assertEquals(List.of("lundi 14 décembre 2026"), rows(chooser));
        // Deleting the last archived issue empties its month, year and publication, and the list
        // falls back to a top level that no longer has "Archives".
        longPress(chooser, 0);
        waitFor(() -> !oldest.exists());
        assertEquals(List.of("Le Monde (mercredi 16 décembre 2026)", "Le Monde diplomatique (décembre 2026)"), rows(chooser));
    }

    @Test
    public void noIssuesShowsADialogThatClosesThePane() {
        PublicationChooserActivity chooser = openPublications(launch());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Aucun journal téléchargé", shadowOf(dialog).getMessage().toString());
        // The pane stays open while the dialog is shown and finishes only after its positive
        // button is pressed.
        assertFalse(chooser.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(chooser::isFinishing);
    }
}
