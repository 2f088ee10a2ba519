/*
 * Accepts directories as well as files ending in .vpj or .xml, so a walk over the papers tree can
 * descend into folders and find both kinds of issue file.
 */
package app.publication;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryOrIssueFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        // Directories and issue files pass.
        String name = file.getName();
        return file.isDirectory() || name.endsWith(".vpj") || name.endsWith(".xml");
    }
}
