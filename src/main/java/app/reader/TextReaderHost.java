package app.reader;

/** Marks the view that a TextManager reads for. */
public interface TextReaderHost {
}
