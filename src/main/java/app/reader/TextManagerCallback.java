/*
 * Links a speech callback to the TextManager that started the utterance.
 */
package app.reader;

import tts.SpeechCallback;

public final class TextManagerCallback implements SpeechCallback {
    public final TextManager textManager;

    public TextManagerCallback(TextManager textManager) {

        this.textManager = textManager;
    }
}
