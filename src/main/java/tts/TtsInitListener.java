/*
 * Receives the engine's init status for a TtsManager and wakes the constructor waiting on the
 * interned "locker" string. Every mode value, including 1, takes the same path.
 */
package tts;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
	public final int mode;
	public final TtsManager manager;

	public TtsInitListener(TtsManager manager, int mode) {
		this.mode = mode;
		this.manager = manager;
	}

	private void handleInit(int status) {
		TtsManager mgr = this.manager;
		TtsManager.log.print("TTS init - status : " + status);
		// Status 0 is success; any other value marks the init as failed.
		if (status != 0) {
			mgr.initSuccess = false;
		}
		// initDone is set under the same monitor the constructor checks it under, so the notify
		// can't be missed.
		synchronized ("locker") {
			mgr.initDone = true;
			"locker".notify();
		}
	}

	@Override
	public final void onInit(int status) {
		switch (mode) {
			default:
			case 0:
				handleInit(status);
				break;
		}
	}
}
