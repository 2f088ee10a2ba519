package app.publication;

/** An entry of the publication list: a group or an issue. */
public interface Labeled {
    String getLabel();
}
