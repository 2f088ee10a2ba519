package app.publication;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilterAlt implements FileFilter {

    @Override
    public final boolean accept(File file) {
        // Same test as DirectoryFilter: only existing directories pass.
        return file.isDirectory();
    }
}
