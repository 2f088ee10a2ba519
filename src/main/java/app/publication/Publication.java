/*
 * Finds, loads, saves, groups and prunes issue files kept under a working directory in
 * year/month/full-date folders, each file named by publication id plus date with a .vpj (JSON) or
 * .xml extension. The constructor taking a PublicationDef locates the file and calls loadData,
 * which reads and decrypts the text into data and then builds sections and articles from JSON or
 * XML. saveData writes data back as .vpj, encrypted unless disabled, and stamps the file's
 * modification time with the issue's GMT date and time; isUpToDate later compares that stamp with
 * a remote time. The frequency read from a file is stored in the shared Labels.frequencies map,
 * which groupByDate reads to decide how deeply to nest entries. cleanOldPapers keeps a fixed
 * number of files per name prefix.
 */
package app.publication;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import app.diagnostics.Debug;
import app.diagnostics.SafeFile;
import app.diagnostics.WrappedException;
import app.json.JsonArray;
import app.json.JsonNull;
import app.json.JsonObject;
import app.json.JsonValue;
import app.security.Credentials;
import app.text.JsonBuilder;
import app.util.ErrorLog;
import xml.XmlElement;

public final class Publication extends Section {
    /**
     * Read by saveData: when false, every save writes plain text whatever the hip.
     */
    public static boolean encryptOutput = true;
    public static final TimeZone gmt = TimeZone.getTimeZone("GMT");
    /**
     * Shared GMT formatter used by isUpToDate to turn a file's modification instant into an HHmmss
     * string.
     */
    public static final SimpleDateFormat gmtTimeFormat = new SimpleDateFormat("HHmmss");
    public final SimpleDateFormat timeFormat;
    public final SimpleDateFormat dateFormat;
    public static final Debug logger = Debug.getInstance("PAPER");
    /**
     * Decrypted file text, either JSON or XML; once set, loadData skips reading the file.
     */
    public String data;
    /**
     * Issue time as HHmmss in GMT, parsed by saveData to build the file's modification stamp.
     */
    public String time;
    public String frequency;
    public String title;
    public String id;
    public String date;

    static {
        gmtTimeFormat.setTimeZone(gmt);
    }

    /**
     * Appends one PublicationEntry for pub under grp, creating a new child group only when the key
     * differs from the name of grp's last child. Input must arrive sorted by date for equal keys
     * to merge into one group. grp must be empty or end with a DateGroup, because the last child
     * is cast to one. The date must parse as yyyyMMdd, otherwise the month key stays null.
     */
    public static void groupByDate(final DateGroup grp, final PublicationDef pub, final int beginIdx, final int endIdx) {
        if (pub == null) {
            return;
        }
        final String pubId = pub.getPubId();
        if (pubId == null) {
            return;
        }
        // Monthly and bimonthly publications get no month level, since they have at most one or
        // two issues a month.
        final String freq = Labels.frequencies.get(pubId);
        final boolean isMonOrBi = "bimonthly".equals(freq) || "monthly".equals(freq);
        DateGroup curGroup = null;
        if (grp.size() > 0) {
            curGroup = (DateGroup) grp.get(grp.size() - 1);
        }
        final String dateStr = pub.getDate();
        String dateKey = null;
        // a begin index of 4 groups by month name, any other range by that part of the yyyyMMdd date
        if (beginIdx == 4) {
            try {
                final DateFormat df = new SimpleDateFormat("yyyyMMdd");
                final SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
                final Date tmpDate = df.parse(dateStr);
                dateKey = sdf.format(tmpDate);
            } catch (final Exception e) {
                ErrorLog.report("", e);
            }
        } else {
            // With 0 and 4, for example, the key is the first four characters of the yyyyMMdd
            // string, the year.
            dateKey = dateStr.substring(beginIdx, endIdx);
        }
        if (curGroup == null || !dateKey.equals(curGroup.name)) {
            // The depth passed is grp's current size, which is the index the new group takes once
            // it is appended.
            curGroup = new DateGroup(dateKey, grp.size());
            curGroup.parent = grp;
            grp.addLast(curGroup);
        }
        // A year-level call on a publication that is not monthly or bimonthly recurses once with
        // range 4 to 6, which takes the month-name branch. Every other call ends here with a dated
        // leaf entry.
        if (beginIdx == 0 && !isMonOrBi) {
            Publication.groupByDate(curGroup, pub, 4, 6);
        } else {
            final PublicationEntry pe = new PublicationEntry(pub, true);
            curGroup.addLast(pe);
        }
    }

    /**
     * Checks for the .vpj file and then the .xml file in the date folder under wcDir. It returns
     * true when the stored file's time of day, plus a minute, is at or after upd.time. Only the
     * time of day is compared, because the date already selects the folder. With neither file
     * present it returns false.
     */
    public static boolean isUpToDate(final PublicationDef upd, final String wcDir) {
        String fname = JsonBuilder.start(wcDir, "/").append(upd.date.substring(0, 4)).append("/").append(upd.date.substring(4, 6)).append("/").append(upd.date).append("/").append(upd.pubId).append(upd.date).append(".vpj").toString();
        if (Publication.logger.mediumEnabled) {
            Publication.logger.print("File to test: " + fname);
        }
        SafeFile testfile = new SafeFile(fname);
        if (!testfile.exists()) {
            fname = JsonBuilder.start(wcDir, "/").append(upd.date.substring(0, 4)).append("/").append(upd.date.substring(4, 6)).append("/").append(upd.date).append("/").append(upd.pubId).append(upd.date).append(".xml").toString();
            testfile = new SafeFile(fname);
            if (!testfile.exists()) {
                return false;
            }
        }
        final long lastModifiedTime = testfile.lastModified();
        // one minute of margin is added to the local modification time
        final Date date = new Date(lastModifiedTime + 60000L);
        // saveData stamps the file at exactly the remote time, so the margin makes a file saved
        // for 083000 read as 083100, which passes the test.
        String lastModifiedTimeHhmmss = Publication.gmtTimeFormat.format(date);
        // A margin that passes midnight stops at the day's last second.
        if (lastModifiedTimeHhmmss.compareTo(Publication.gmtTimeFormat.format(new Date(lastModifiedTime))) < 0) {
            lastModifiedTimeHhmmss = "235959";
        }
        if (Publication.logger.mediumEnabled) {
            Publication.logger.print(upd.pubId + ", " + upd.date + ": LOCAL TIME: " + lastModifiedTimeHhmmss + ", REMOTE TIME: " + upd.time);
        }
        // Both sides are fixed-width HHmmss strings, so comparing them as strings follows time
        // order; upd.time must not be null.
        if (lastModifiedTimeHhmmss.compareTo(upd.time) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null both for a missing key and for an explicit JSON null, so callers only have to
     * test one case.
     */
    public static String jsonString(final JsonObject obj, final String name) {
        final JsonValue value = obj.get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof JsonNull) {
            return null;
        }
        return value.asString();
    }

    /**
     * Reads the file into data only if data is still null, then builds the structure: JSON for
     * names ending in .vpj, XML otherwise. Every failure, checked or not, reaches the caller
     * unwrapped through sneakyThrow.
     */
    public final void loadData(final String fname, final String hip) {
        try {
            if (Publication.logger.mediumEnabled) {
                Publication.logger.print("Enterring loadData for : " + this.id + ", " + this.date + ", " + fname + ", with hip : " + (hip == null ? null : "***"));
            }
            if (this.data == null) {
                if (Publication.logger.mediumEnabled) {
                    Publication.logger.print("Loading publication data from file: " + this.id + ", " + this.date + ", " + fname);
                }
                // Each line is prefixed with a newline, so the text loses its last line break;
                // trim then removes the leading newline and any whitespace at either end.
                final StringBuilder sb = new StringBuilder();
                final InputStreamReader isr = new InputStreamReader(new FileInputStream(new File(fname)));
                final BufferedReader br = new BufferedReader(isr);
                String s;
                while (null != (s = br.readLine())) {
                    sb.append("\n");
                    sb.append(s);
                }
                isr.close();
                final String data0 = sb.toString().trim();
                try {
                    final Credentials cred = new Credentials(hip);
                    // If decryption throws WrappedException, the raw text is kept, so unencrypted
                    // files still load.
                    this.data = cred.decrypt(data0);
                } catch (final WrappedException e) {
                    ErrorLog.report("", e);
                    this.data = data0;
                }
            }
            // The JSON branch returns here, so the structure guard below only applies to XML;
            // loadStructureFromJson has its own.
            if (fname.endsWith(".vpj")) {
                this.loadStructureFromJson();
                return;
            }
            // articles or subsections being non-null means a structure has already been built, so
            // the data is not parsed again.
            if ((this.articles != null) || (this.subsections != null)) {
                if (Publication.logger.highEnabled) {
                    Publication.logger.print("Structure already loaded !");
                }
                return;
            }
            if (this.data == null) {
                if (Publication.logger.mediumEnabled) {
                    Publication.logger.print("Structure to load is empty !");
                }
                return;
            }
            if (Publication.logger.highEnabled) {
                Publication.logger.print("Loading XML paper data");
            }
            // getBytes uses the platform default charset, so it must match the encoding the XML
            // text was written in.
            final ByteArrayInputStream isr2 = new ByteArrayInputStream(this.data.getBytes());
            final XmlElement.XmlTreeHandler handler = new XmlElement.XmlTreeHandler();
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setValidating(false);
            try {
                // Turning off external general and parameter entities stops the parser from
                // resolving entity references to outside resources.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (final Exception e) {
                // the parser does not support these features; its defaults are kept
            }
            final SAXParser parser = factory.newSAXParser();
            parser.parse(isr2, handler);
            final XmlElement domRoot = handler.currentElement;
            if (Publication.logger.highEnabled) {
                Publication.logger.print("XML loaded...");
            }
            if (Publication.logger.highEnabled) {
                Publication.logger.print("Loading structure from XML");
            }
            // Each value is looked up again from the publication node; title, date, id and
            // frequency replace the constructor's values.
            this.title = domRoot.findNode("publication").getText("name");
            final String issue = domRoot.findNode("publication").getText("issue");
            final String editor = domRoot.findNode("publication").getText("author");
            final String timestamp = domRoot.findNode("publication").getText("time");
            this.date = domRoot.findNode("publication").getText("date");
            this.id = domRoot.findNode("publication").getText("id");
            this.frequency = domRoot.findNode("publication").getText("freq");
            String lang;
            if (domRoot.getText("publication/local/lang") != null) {
                lang = domRoot.getText("publication/local/lang");
            }
            String country;
            if (domRoot.getText("publication/local/coun") != null) {
                country = domRoot.getText("publication/local/coun");
            }
            String timezone;
            if (domRoot.getText("publication/local/tz") != null) {
                timezone = domRoot.getText("publication/local/tz");
            }
            // Sections are built from the sections node by the inherited loader.
            this.loadSections(domRoot.findNode("publication/sections"));
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Parses data as a JSON object and fills title, date, id, frequency and the subsections. It
     * returns at once when a structure already exists. data must be non-null and contain a local
     * object and a sections array.
     */
    public final void loadStructureFromJson() {
        if ((this.articles != null) || (this.subsections != null)) {
            if (Publication.logger.highEnabled) {
                Publication.logger.print("Structure already loaded !");
            }
            return;
        }
        if (Publication.logger.highEnabled) {
            Publication.logger.print("Loading structure from JSON");
        }
        final StringReader reader = new StringReader(this.data);
        final JsonObject root = ErrorLog.parseJson(reader).asObject();
        final String text = jsonString(root, "name");
        final String text2 = jsonString(root, "issue");
        final String text3 = jsonString(root, "author");
        final String text4 = jsonString(root, "timestamp");
        this.date = jsonString(root, "date");
        this.id = jsonString(root, "id");
        this.frequency = jsonString(root, "freq");
        this.title = text;
        final JsonObject localObject = root.get("local").asObject();
        if (!((Object) localObject instanceof JsonNull)) {
            final String lang = jsonString(localObject, "lang");
            final String country = jsonString(localObject, "coun");
            final String timezone = jsonString(localObject, "tz");
        }
        final JsonArray sectionsArray = root.get("sections").asArray();
        // Sections are rebuilt from scratch in file order; entries are not sorted here.
        this.subsections = new LinkedList();
        for (final JsonValue sectionValue : sectionsArray) {
            final JsonObject sectionElement = sectionValue.asObject();
            final Section section = new Section(this.source);
            section.articles = new HashMap(11);
            section.name = jsonString(sectionElement, "name");
            if (section.name != null) {
                section.name = section.name.trim();
            }
            if (Section.logger.highEnabled) {
                Section.logger.print("Loading section : " + section.name);
            }
            try {
                // A missing rank gives jsonString null, Long.parseLong throws, and the rank falls
                // back to 0.
                section.rank = Long.parseLong(jsonString(sectionElement, "rank"));
            } catch (final Exception e) {
                section.rank = 0L;
            }
            final JsonValue articlesArray = sectionElement.get("articles");
            if ((articlesArray != null) && !(articlesArray instanceof JsonNull)) {
                for (final JsonValue articleValue : articlesArray.asArray()) {
                    final JsonObject articleElement = articleValue.asObject();
                    final Article article = new Article(section);
                    try {
                        article.rank = Long.parseLong(jsonString(articleElement, "rank"));
                    } catch (final Exception e2) {
                        article.rank = 0L;
                    }
                    try {
                        // If the page does not parse, page keeps the value the Article constructor
                        // gave it.
                        article.page = Integer.parseInt(jsonString(articleElement, "page"));
                    } catch (final Exception ex) {
                    }
                    article.folio = jsonString(articleElement, "folio");
                    // Without a folio, the page number as text stands in for it, for example page
                    // 3 gives "3".
                    if (article.folio == null) {
                        article.folio = ((article.page == null) ? null : ("" + article.page));
                    }
                    article.name = jsonString(articleElement, "name");
                    if (Article.logger.highEnabled) {
                        Article.logger.print("  Loading article : " + article.name);
                    }
                    jsonString(articleElement, "url");
                    article.words = jsonString(articleElement, "words");
                    article.author = jsonString(articleElement, "author");
                    article.summary = jsonString(articleElement, "abstract");
                    jsonString(articleElement, "url");
                    article.content = jsonString(articleElement, "content");
                    // Articles are keyed by uid, so two articles sharing a uid leave only the last
                    // one.
                    section.articles.put(article.uid, article);
                }
            }
            // A section ending with neither subsections nor articles is dropped from the
            // publication.
            boolean empty = (section.subsections == null || section.subsections.size() == 0) && (section.articles == null || section.articles.size() == 0);
            if (!empty) {
                this.subsections.addLast(section);
            }
        }
    }

    /**
     * Writes data to wcDir/year/month/date folder as id+date+".vpj", creating directories as
     * needed, then sets the file's modification time. It does nothing when data is null. id, date
     * and time must be set; errors are logged, not thrown.
     */
    public final void saveData(final String wcDir, final String hip) {
        if (this.data == null) {
            return;
        }
        if (Publication.logger.mediumEnabled) {
            Publication.logger.print("Saving " + this.id + "...");
        }
        final StringBuilder dirPath = JsonBuilder.start(wcDir, "/").append(this.date.substring(0, 4)).append("/").append(this.date.substring(4, 6)).append("/");
        final String dirName = JsonBuilder.finish(dirPath, this.date, "/");
        String fname = this.id + this.date + ".vpj";
        fname = dirName + fname;
        if (Publication.logger.mediumEnabled) {
            Publication.logger.print("Filename: " + fname);
        }
        final File newdir = new File(dirName);
        newdir.mkdirs();
        final File nf = new File(fname);
        try {
            // Plain text is written when encryption is off or when hip equals that literal.
            if (Publication.encryptOutput && !"demo00000".equals(hip)) {
                if (Publication.logger.mediumEnabled) {
                    Publication.logger.print("Writting encrypted data");
                }
                final OutputStreamWriter fos = new OutputStreamWriter(new FileOutputStream(nf));
                final Credentials cred = new Credentials(hip);
                final String data0 = cred.encrypt(this.data);
                fos.write(data0);
                fos.close();
            } else {
                if (Publication.logger.mediumEnabled) {
                    Publication.logger.print("Writting data");
                }
                final OutputStreamWriter fos = new OutputStreamWriter(new FileOutputStream(nf));
                fos.write(this.data);
                fos.close();
            }
            if (Publication.logger.mediumEnabled) {
                Publication.logger.print("Done writting data");
            }
            // Combines the yyyyMMdd date with the HHmmss time in GMT, so the stamp is the exact
            // issue instant that isUpToDate reads back.
            final Calendar calendar = Calendar.getInstance(Publication.gmt);
            calendar.setTime(this.dateFormat.parse(this.date));
            final Calendar timeCalendar = Calendar.getInstance(Publication.gmt);
            timeCalendar.setTime(this.timeFormat.parse(this.time));
            // Fields 11 to 14 are Calendar's hour of day, minute, second and millisecond; the
            // first three are copied from the parsed time, and milliseconds are zeroed.
            calendar.set(11, timeCalendar.get(11));
            calendar.set(12, timeCalendar.get(12));
            calendar.set(13, timeCalendar.get(13));
            calendar.set(14, 0);
            if (Publication.logger.mediumEnabled) {
                Publication.logger.print("Setting lastModifiedTime to (" + this.time + "): " + calendar.getTime());
            }
            // The stamp is set after the writer is closed, since writing would otherwise overwrite
            // the modification time.
            nf.setLastModified(calendar.getTime().getTime());
        } catch (final Exception e) {
            // A failure after the write leaves the file in place with its normal modification
            // time.
            ErrorLog.report("", e);
        }
    }

    /**
     * When updef.filePath is unset, this looks in Config.papersDir for .vpj and then .xml. The
     * result, or null, is stored back on updef so later constructions skip the lookup. Data is
     * loaded with a null hip; with neither file the issue stays empty.
     */
    public Publication(final PublicationDef updef) {
        // Starts from the id and date alone; loadData may then replace both with the values stored
        // in the file.
        this(updef.getPubId(), updef.getDate());
        final String pubId = updef.getPubId();
        final String date = updef.getDate();
        String fname;
        // Only an unset path triggers the disk lookup, so an explicit filePath on updef is used as
        // given.
        if (updef.filePath == null) {
            final String wcDir = Config.papersDir;
            fname = JsonBuilder.start(wcDir, "/").append(date.substring(0, 4)).append("/").append(date.substring(4, 6)).append("/").append(date).append("/").append(pubId).append(date).append(".vpj").toString();
            if (Publication.logger.mediumEnabled) {
                Publication.logger.print("File to test: " + fname);
            }
            final SafeFile testfile = new SafeFile(fname);
            if (!testfile.exists()) {
                fname = JsonBuilder.start(wcDir, "/").append(date.substring(0, 4)).append("/").append(date.substring(4, 6)).append("/").append(date).append("/").append(pubId).append(date).append(".xml").toString();
                final SafeFile testfile2 = new SafeFile(fname);
                if (!testfile2.exists()) {
                    fname = null;
                }
            }
            updef.filePath = fname;
        }
        if (updef.filePath != null) {
            this.loadData(updef.filePath, null);
        }
        // The frequency is shared through Labels.frequencies and saved to the config directory,
        // where groupByDate and new PublicationDefs read it.
        if (this.frequency != null) {
            if (this.id != null) {
                Labels.frequencies.put(this.id, this.frequency);
            }
            Labels.saveFrequencies(Config.confDir);
        }
    }

    /**
     * Walks every directory under wcDir breadth-first, groups .vpj and .xml files by name prefix
     * and deletes those past the first nbToKeep of each group. Directories with no subdirectory or
     * issue file are deleted along the way. A directory emptied by this pass is only removed on a
     * later call, because file deletion happens after the walk.
     */
    public static void cleanOldPapers(final String wcDir, final int nbToKeep) {
        if (Publication.logger.mediumEnabled) {
            Publication.logger.print("Cleaning old papers from " + wcDir);
        }
        // Zero means keep everything, so nothing is listed or deleted.
        if (nbToKeep == 0) {
            return;
        }
        final File root = new File(wcDir);
        final File[] files = root.listFiles(new DirectoryFilter());
        if (files == null) {
            return;
        }
        final LinkedList queue = new LinkedList();
        // Only subdirectories of wcDir are queued; files directly in wcDir are never grouped or
        // removed.
        for (int i = files.length - 1; i >= 0; --i) {
            queue.add(files[i]);
        }
        // paper files grouped by the name part before the trailing date digits
        final HashMap m = new HashMap(11);
        while (queue.size() != 0) {
            final File current = (File) queue.get(0);
            final File[] filesSub = current.listFiles(new DirectoryOrIssueFilter());
            // File.delete removes a directory only when it is really empty, so one holding only
            // files the filter skips stays.
            if (filesSub == null || filesSub.length == 0) {
                current.delete();
            } else {
                for (int j = filesSub.length - 1; j >= 0; --j) {
                    if (filesSub[j].isDirectory()) {
                        queue.add(filesSub[j]);
                    } else {
                        String fname = filesSub[j].getName();
                        // Files are expected to carry .vpj or .xml; the index found marks where
                        // the name part ends.
                        int vpj = fname.indexOf(".vpj");
                        if (vpj == -1) {
                            vpj = fname.indexOf(".xml");
                        }
                        int sep;
                        // Steps back over the trailing date digits; for a name made of prefix P,
                        // eight digits and ".vpj" the key becomes P. The first character is never
                        // removed.
                        for (sep = vpj - 1; sep > 0 && Character.isDigit(fname.charAt(sep)); --sep) {
                        }
                        fname = fname.substring(0, sep + 1);
                        TreeSet tm = (TreeSet) m.get(fname);
                        if (tm == null) {
                            tm = new TreeSet(new ReverseNameComparator());
                            m.put(fname, tm);
                        }
                        tm.add(filesSub[j]);
                    }
                }
            }
            queue.remove(0);
        }
        // only the first nbToKeep files of each group, in comparator order, are kept
        final Iterator idIter = m.keySet().iterator();
        while (idIter.hasNext()) {
            final String id = (String) idIter.next();
            final TreeSet tm2 = (TreeSet) m.get(id);
            // Groups at or under the limit are left whole.
            if (tm2.size() > nbToKeep) {
                final Iterator papers = tm2.iterator();
                int kept = 0;
                while (papers.hasNext() && kept < nbToKeep) {
                    papers.next();
                    ++kept;
                }
                while (papers.hasNext()) {
                    final File article = (File) papers.next();
                    article.delete();
                }
            }
        }
    }

    public String getFrequency() {
        return this.frequency;
    }

    public String getTitle() {
        return this.title;
    }

    public String getId() {
        return this.id;
    }

    public void setData(final String data) {
        this.data = data;
    }

    public void setTime(final String time) {
        this.time = time;
    }

    /**
     * Builds an empty issue with no source, and date and time formats fixed to GMT so saveData's
     * stamp does not depend on the host zone.
     */
    public Publication(final String uid, final String d) {
        super(null);
        this.id = uid;
        this.date = d;
        this.dateFormat = new SimpleDateFormat("yyyyMMdd");
        this.dateFormat.setTimeZone(Publication.gmt);
        this.timeFormat = new SimpleDateFormat("HHmmss");
        this.timeFormat.setTimeZone(Publication.gmt);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
        sdf1.setTimeZone(Publication.gmt);
        final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        sdf2.setTimeZone(Publication.gmt);
        final SimpleDateFormat sdf3 = new SimpleDateFormat("d MMMM yyyy");
        sdf3.setTimeZone(Publication.gmt);
        final SimpleDateFormat sdf4 = new SimpleDateFormat("H 'Heures' mm");
        sdf4.setTimeZone(Publication.gmt);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T {
        throw (T) t;
    }
}
