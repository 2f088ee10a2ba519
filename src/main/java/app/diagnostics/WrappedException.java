/*
 * ChainedException whose only constructor takes a cause argument.
 */
package app.diagnostics;

public final class WrappedException extends ChainedException {
	public WrappedException(Exception cause) {super(cause);}
}
