package app.publication;

public final class ArchiveRoot extends DateGroup {
    public ArchiveRoot(int dpth) {
        // The root is always named vp-archives; dpth becomes its depth.
        super("vp-archives", dpth);
    }
}
