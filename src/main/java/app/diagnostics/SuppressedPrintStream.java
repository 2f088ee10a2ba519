/*
 * Print stream that does nothing for String print, String println and byte-range write calls.
 */
package app.diagnostics;

public final class SuppressedPrintStream extends SilentPrintStream {
	@Override public final void print(String a) {}

	@Override public final void println(String a) {}

	@Override public final void write(byte[] a, int b, int c) {}
}
