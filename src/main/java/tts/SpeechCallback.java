package tts;

/** Marks what an utterance reports its start and end to. */
public interface SpeechCallback {
}
