/*
 * PrintStream writing to System.out as it is when the stream is built. Loading the class creates a
 * ThreadLabel, and neither constructor argument changes where output goes.
 */
package app.diagnostics;

import java.io.PrintStream;
import java.util.TimeZone;

public class SilentPrintStream extends PrintStream {
	public static final int FLAG = 0;

	static {
		new ThreadLabel();
	}

	public SilentPrintStream() {this(null, true);}

	public SilentPrintStream(String label, boolean timestamp) {
		super(System.out);
		TimeZone.getTimeZone("ECT");
		if (timestamp) new PrintStream(System.out);
	}
}
