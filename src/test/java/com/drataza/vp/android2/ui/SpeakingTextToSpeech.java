/*
 * Shadows TextToSpeech so the test decides when speech ends. speak records the text and sets the
 * current utterance id, and isSpeaking is true while that id is set. stop clears the id and posts
 * onStop to the main looper, while finish clears it and reports onStart and onDone directly.
 * ReadingTest reads texts and utteranceId from its own thread, hence the synchronized list and the
 * volatile field.
 */
package com.drataza.vp.android2.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A speech engine the test drives: an utterance speaks until finish() ends it, and stop()
 * interrupts it, reporting onStop as an engine does.
 */
@Implements(TextToSpeech.class)
public class SpeakingTextToSpeech extends ShadowTextToSpeech {
    public final List<String> texts = Collections.synchronizedList(new ArrayList<>());
    public volatile String utteranceId;

    public static SpeakingTextToSpeech of(TextToSpeech tts) {
        return Shadow.extract(tts);
    }

    @Implementation
    protected int speak(CharSequence text, int queueMode, Bundle params, String id) {
        texts.add(text.toString());
        utteranceId = id;
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    protected int stop() {
        // The id is taken and cleared before anything is posted, so isSpeaking is false at once
        // and a second stop posts nothing.
        String id = utteranceId;
        utteranceId = null;
        if (id != null) {
            // onStop is posted with interrupted set to true, so it runs when the main looper is
            // next idled.
            new Handler(Looper.getMainLooper()).post(() -> getUtteranceProgressListener().onStop(id, true));
        }
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    protected boolean isSpeaking() {
        return utteranceId != null;
    }

    /** The current utterance is spoken to its end. */
    public void finish() {
        String id = utteranceId;
        utteranceId = null;
        // Both callbacks run on the caller's thread; if nothing is being spoken, they receive a
        // null id.
        getUtteranceProgressListener().onStart(id);
        getUtteranceProgressListener().onDone(id);
    }
}
