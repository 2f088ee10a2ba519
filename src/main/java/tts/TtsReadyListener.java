/*
 * Sets the static ready flag on any init status and wakes one thread waiting on the interned
 * "locker" string.
 */
package tts;

import android.speech.tts.TextToSpeech;

public final class TtsReadyListener implements TextToSpeech.OnInitListener {
	@Override
	public final void onInit(int status) {
		synchronized("locker") {
			TtsManager.ready = true;
			"locker".notify();
		}
	}
}
