package app.publication;

/** Marks the screen that a download asks for the user's login. */
public interface DownloadListener {
}
