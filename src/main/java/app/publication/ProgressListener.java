package app.publication;

/** Marks the screen that shows a download's progress. */
public interface ProgressListener {
}
