/*
 * Article holds one article of a Section, filled from an XML element or left blank, and gets a
 * process-wide unique uid from a static counter on every construction.
 */
package app.publication;

import java.io.Serializable;

import app.diagnostics.Debug;
import xml.XmlElement;

public final class Article implements Serializable {

    public static final Debug logger = Debug.getInstance("ARTICLE");

    public static long idCounter = 1;
    public String content;
    public String summary;
    public String author;
    public String name;
    public String words;
    public String folio;
    public Integer page = null;

    public final Section source;

    public long rank = -1;

    public final String uid;

    public Article(Section source, XmlElement xml) {
        // Delegating first assigns source and uid, so an XML-built article consumes a counter
        // value just like a blank one.
        this(source);

        try {
            rank = Long.parseLong(xml.getAttribute("rank"));
        } catch (Exception e) {
            // A missing or unparsable rank becomes 0 here, while the blank constructor leaves -1.
            rank = 0;
        }

        try {
            page = Integer.parseInt(xml.getAttribute("page"));
        } catch (Exception e) {
        }

        folio = xml.getAttribute("folio");

        if (folio == null) {
            // A missing folio falls back to the page number as text, e.g. page 12 gives "12"; with
            // no page it stays null.
            folio = page == null ? null : "" + page;
        }

        words = xml.getAttribute("words");
        name = xml.getText("name");
        author = xml.getText("author");
        summary = xml.getText("abstract");
        xml.getText("url");
        content = xml.getText("content");
    }

    public Article(Section source) {
        this.source = source;
        // The counter starts at 1, so the first article gets uid "1".
        uid = idCounter++ + "";
    }

    @Override
    public final String toString() {
        return name;
    }
}
