package app.publication;

public final class ArchiveRoot extends DateGroup {
    public ArchiveRoot(int depth) {
        // The root is always named vp-archives; depth is its index in the parent.
        super("vp-archives", depth);
    }
}
