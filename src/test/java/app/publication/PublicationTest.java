/*
 * Each test first points Config's papers and conf directories into a fresh temporary folder. The
 * tests then save and reload a JSON issue for two logins, parse an XML issue, prune old issue
 * files, open an issue that has no file, and check the rank comparators and DateGroup lookup.
 */
package app.publication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;

import app.diagnostics.SerializableMarker;

/** Issue files: saving, loading JSON and XML issues, and cleaning old ones. */
public class PublicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void directories() {
        // Both directories are static, so they are reset before every test to keep tests from
        // sharing files.
        Config.papersDir = folder.getRoot() + "/papers";
        Config.confDir = folder.getRoot() + "/conf";
    }

    static PublicationDef def(String id, String date) {
        // Builds a definition with no label and a null marker, cast so that the constructor taking
        // a SerializableMarker is chosen.
        return new PublicationDef(id, null, date, (SerializableMarker) null);
    }

    @Test
    public void savedIssuesLoadBackEncryptedForAnAccountAndPlainForTheDemo() throws Exception {
        // The sample issue is read from a path relative to the working directory.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server-data/issues/vinfo/20261216.vpj")), "UTF-8");
        // The same data is saved under two logins: one account and one demo.
        for (String login : new String[] {"abonne", "demo00000"}) {
            Publication issue = new Publication("vinfo", "20261216");
            issue.setData(json);
            issue.setTime("063000");
            issue.saveData(Config.papersDir, login);
            File file = new File(Config.papersDir + "/2026/12/20261216/vinfo20261216.vpj");
            // For "abonne" the left side is true, so the saved file must not contain the plain
            // word "froid". For "demo00000" it is false, so the file must contain it.
            assertEquals(login.equals("abonne"), !Files.readString(file.toPath()).contains("froid"));
            assertTrue(Publication.isUpToDate(new PublicationDef("vinfo", null, "20261216", "063000"), Config.papersDir));
            // The file was saved with time 063000, so a definition at 070000 must count as not up
            // to date.
            assertFalse(Publication.isUpToDate(new PublicationDef("vinfo", null, "20261216", "070000"), Config.papersDir));

            Publication loaded = new Publication(def("vinfo", "20261216"));
            assertEquals("Newsdesk Bulletin", loaded.getTitle());
            assertEquals(2, loaded.subsections.size());
            // Loading is expected to record the publication's frequency in Labels.frequencies.
            assertEquals("daily", Labels.frequencies.get("vinfo"));
        }
    }

    @Test
    public void xmlIssueLoadsItsSectionsAndArticlesAndDropsEmptySections() throws Exception {
        File file = new File(Config.papersDir + "/2026/11/20261130/lire20261130.xml");
        file.getParentFile().mkdirs();
        // Three sections: Romans (rank 2, one article with a page), Essais (rank 1, one article
        // with a non-numeric rank and a folio), and Vide, which has no articles.
        Files.writeString(file.toPath(), "<vp><publication><name>Lire</name><id>lire</id><date>20261130</date>"
                + "<freq>monthly</freq><sections>"
                + "<section rank=\"2\"><name> Romans </name><article rank=\"1\" page=\"12\"><name>Un roman</name>"
                + "<content>Il était une fois.</content></article></section>"
                + "<section rank=\"1\"><name>Essais</name><article rank=\"x\" folio=\"iv\"><name>Un essai</name></article></section>"
                + "<section rank=\"3\"><name>Vide</name></section>"
                + "</sections></publication></vp>");
        Publication issue = new Publication(def("lire", "20261130"));
        assertEquals("Lire", issue.getTitle());
        // Vide has no articles and is dropped. The other two stay in document order, so Romans
        // comes first despite its higher rank.
        assertEquals(2, issue.subsections.size());
        Section romans = issue.subsections.get(0);
        // The name " Romans " has its surrounding spaces trimmed.
        assertEquals("Romans", romans.name);
        assertEquals(2, romans.rank);
        Article novel = romans.articles.values().iterator().next();
        assertEquals("Il était une fois.", novel.content);
        // The page attribute "12" is expected in folio. The essay further down gives folio "iv"
        // and leaves page null.
        assertEquals("12", novel.folio);
        assertEquals(romans, novel.source);
        Article essay = issue.subsections.get(1).articles.values().iterator().next();
        // The rank "x" is expected to read as 0.
        assertEquals(0, essay.rank);
        assertEquals("iv", essay.folio);
        assertNull(essay.page);
    }

    @Test
    public void cleanOldPapersKeepsTheNewestIssuesOfEachPublication() throws Exception {
        // Three lemonde issues, one mdiplo issue, and one file that is not an issue.
        String[] names = {"2026/12/20261216/lemonde20261216.vpj", "2026/12/20261215/lemonde20261215.vpj",
                "2026/11/20261130/lemonde20261130.xml", "2026/12/20261201/mdiplo20261201.vpj", "2026/12/notes.txt"};
        for (String name : names) {
            File file = new File(Config.papersDir, name);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        // Keeping 2 per publication keeps lemonde 20261216 and 20261215 and deletes 20261130. The
        // single mdiplo issue stays, and notes.txt stays because it is not an issue file.
        Publication.cleanOldPapers(Config.papersDir, 2);
        assertTrue(new File(Config.papersDir, names[0]).exists());
        assertTrue(new File(Config.papersDir, names[1]).exists());
        assertFalse(new File(Config.papersDir, names[2]).exists());
        assertTrue(new File(Config.papersDir, names[3]).exists());
        assertTrue(new File(Config.papersDir, names[4]).exists());
    }

    @Test
    public void issueWithoutAFileOpensEmpty() {
        Publication issue = new Publication(def("absent", "20261216"));
        // With no file, subsections stays null rather than becoming an empty list.
        assertNull(issue.subsections);
    }

    @Test
    public void rankOrdersKeepAndFindEqualItemsAndGroupsCompareWithEntries() {
        Section section = new Section(null);
        Article first = new Article(section);
        Article second = new Article(section);
        first.name = second.name = "Brève";
        TreeSet<Article> articles = new TreeSet<>(new ArticleRankComparator());
        articles.addAll(List.of(first, second));
        // Two articles with the same name must both stay in the TreeSet, so the comparator must
        // not return 0 for them.
        assertEquals(2, articles.size());
        assertTrue(articles.contains(first) && articles.contains(second));
        Section other = new Section(null);
        section.name = other.name = "Sports";
        TreeSet<Section> sections = new TreeSet<>(new SectionRankComparator());
        sections.addAll(List.of(section, other));
        // Each of two same-named sections must be found and removed on its own.
        assertTrue(sections.remove(section) && sections.remove(other));

        DateGroup root = new DateGroup("root", 0);
        root.add(new PublicationEntry(def("vinfo", "20261216"), false));
        root.add(new DateGroup("Archives", 1));
        // A new DateGroup with the same label and number is expected at index 1, after the entry
        // at 0.
        assertEquals(1, root.indexOf(new DateGroup("Archives", 1)));
    }
}
