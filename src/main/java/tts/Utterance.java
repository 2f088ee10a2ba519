/*
 * Text to speak plus an optional callback. TtsManager casts the callback to TextManagerCallback
 * when the engine reports start or end.
 */
package tts;

import app.reader.TextManagerCallback;

public final class Utterance {
	public SpeechCallback listener;
	public final String text;

	public Utterance(String text) {
		this.text = text;
	}

	public Utterance(String text, TextManagerCallback speechCallback) {
		this(text);
		listener = speechCallback;
	}

	@Override
	public final String toString() {
		return text;
	}
}
