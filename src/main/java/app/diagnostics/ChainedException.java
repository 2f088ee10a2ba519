/*
 * Checked exception keeping its cause in its own public field, while the standard cause stays
 * unset. Each printStackTrace overload ends in the PrintWriter one, which prints this trace and
 * then the cause's trace under a "Generated due to" heading.
 */
package app.diagnostics;

import java.io.PrintStream;
import java.io.PrintWriter;
import lombok.val;

public class ChainedException extends Exception {
	public final Throwable cause;

	public ChainedException() {
		this(null);
	}

	public ChainedException(Exception cause) {
		super((String)null);
		this.cause = cause;
	}

	@Override public final void printStackTrace() {
		printStackTrace(System.err);
	}

	@Override public final void printStackTrace(PrintStream s) {
		val w = new PrintWriter(s, false);
		printStackTrace(w);
		// The writer is built without autoflush, so this flush pushes the text to the stream.
		w.flush();
	}

	@Override public final void printStackTrace(PrintWriter a) {
		super.printStackTrace(a);
		val b = cause;
		if (b != null) {
			a.print("        Generated due to:\n        ");
			b.printStackTrace(a);
		}
	}
}
