/*
 * File whose exists check is isFile or isDirectory, printing any exception and returning false.
 */
package app.diagnostics;

import java.io.File;

public final class SafeFile extends File {
	public SafeFile(String path) {super(path);}

	@Override public final boolean exists() {
		try {
			return isFile() || isDirectory();
		} catch (Exception a) {a.printStackTrace();}
		return false;
	}
}
