package app.publication;

import java.util.HashMap;
import java.util.LinkedList;

import app.diagnostics.Debug;
import xml.XmlElement;

/**
 * A named, ranked group of articles and subsections. Publication is the root section of an issue.
 */
public class Section {
    public static final Debug logger = Debug.getInstance("SECTION");
    public String name;
    public long rank;
    public HashMap<String, Article> articles;
    public LinkedList<Section> subsections;
    public final Section source;

    public Section(Section source) {
        this.source = source;
    }

    /**
     * Reads the section children of xml, like loadStructureFromJson does for JSON: a rank
     * attribute, a name child and article children. Sections without content are dropped.
     */
    public final void loadSections(XmlElement xml) {
        this.subsections = new LinkedList<>();
        if (xml == null) {
            return;
        }
        for (XmlElement sectionElement : xml.children) {
            if (!"section".equals(sectionElement.name)) {
                continue;
            }
            final Section section = new Section(this.source);
            section.articles = new HashMap<>(11);
            section.name = sectionElement.getText("name");
            if (section.name != null) {
                section.name = section.name.trim();
            }
            if (logger.highEnabled) {
                logger.print("Loading section : " + section.name);
            }
            try {
                section.rank = Long.parseLong(sectionElement.getAttribute("rank"));
            } catch (final Exception e) {
                section.rank = 0L;
            }
            for (XmlElement articleElement : sectionElement.children) {
                if ("article".equals(articleElement.name)) {
                    final Article article = new Article(section, articleElement);
                    section.articles.put(article.uid, article);
                }
            }
            if (section.articles.size() != 0) {
                this.subsections.addLast(section);
            }
        }
    }
}
