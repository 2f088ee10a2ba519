/*
 * Accepts only directories, for filtering directory listings.
 */
package app.publication;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return file.isDirectory();
    }
}
