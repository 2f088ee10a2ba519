/*
 * Unchecked exception thrown when a text-to-speech engine can't be set up, carrying either a
 * message or a cause.
 */
package tts;

public final class TtsInitException extends RuntimeException {
	public TtsInitException(String msg) {
		super(msg);
	}
	public TtsInitException(Exception e) {
		super(e);
	}
}
