/*
 * Drives an Android TextToSpeech engine for the article reader. The constructor creates the engine
 * and blocks on the interned "locker" string until TtsInitListener reports, then initSynthesizer
 * checks the language and installs a progress listener. speak stops current speech, files the
 * utterance in pendingUtterances under a fresh id and flushes the engine queue. The listener maps
 * each callback id back to its utterance: on start it posts a highlight of the current sentence,
 * and on done, error or stop it advances the SentenceReader or posts a move to the next article.
 */
package tts;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;

import com.drataza.vp.android2.ui.ArticleSlidePaneActivity;

import app.diagnostics.Debug;
import app.reader.ArticleFragment;
import app.reader.HighlightRunnable;
import app.reader.NextArticleTask;
import app.reader.TextManager;
import app.reader.TextManagerCallback;
import app.reader.TextReaderHost;
import app.text.SentenceReader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

public final class TtsManager {
	public final static Debug log = Debug.getInstance("TTS");
	/**
	 * Passed to every speak call; its id entry is overwritten each time.
	 */
	public final Bundle bundle;
	/**
	 * Holds the same stream and id entries as bundle, as a string map.
	 */
	public final HashMap<String, String> params;
	/**
	 * Maps utterance id to utterance until done, error or stop removes it.
	 */
	public final Map<String, Utterance> pendingUtterances;
	public static TreeSet<SpeechEngine> engines;
	/**
	 * Set by TtsReadyListener under the "locker" monitor.
	 */
	public static boolean ready;
	public TextToSpeech tts;
	/**
	 * Read by the constructor to create the engine, so it needs a value first.
	 */
	public static Context context;
	public boolean initDone;
	/**
	 * Starts true and is cleared only when the init status is non-zero.
	 */
	public boolean initSuccess;
	/**
	 * Only incremented, so a manager's ids run "1", "2", "3" and so on.
	 */
	public int utteranceCount;

	/**
	 * Nothing happens unless the utterance's callback is still the text manager's current one and
	 * reading isn't paused, so callbacks from flushed utterances are dropped. If
	 * nextSentence(true) moves on, that sentence is spoken. Otherwise, if the reader was playing,
	 * speakCurrent runs once more. If not, a NextArticleTask is posted through the fragment's
	 * view, and only while that view exists.
	 */
	public static void ttsEnded(TtsManager ttsManager, Utterance utt) {
		if (log.mediumEnabled) {
			log.print("Entering ttsEnded for " + (utt != null ? utt.text : null));
		}
		if (utt != null && null != utt.listener) {
			TextManagerCallback textManagerCallback = (TextManagerCallback) utt.listener;
			// Checks and updates happen under the text manager's monitor, as in ttsStarted.
			synchronized (textManagerCallback.textManager) {
				Debug debug = textManagerCallback.textManager.logger;
				if (debug.mediumEnabled) {
					debug.print("Enterring onEnd callback ... " + (textManagerCallback == textManagerCallback.textManager.currentCallback) + ", " + textManagerCallback + ", " + textManagerCallback.textManager.currentCallback);
				}
				TextManager textManager = textManagerCallback.textManager;
				if (textManager.currentCallback == textManagerCallback && !textManager.paused) {
					SentenceReader sentenceReader = textManager.reader;
					boolean wasPlaying = sentenceReader.playing;

					if (sentenceReader.nextSentence(true)) {
						sentenceReader.playing = false;
						textManager.speakCurrent();
					} else {
						textManager.reader.playing = false;
						if (wasPlaying) {
							textManager.speakCurrent();
						} else {
							ArticleFragment articleFragment = (ArticleFragment) textManager.fragment;
							View view = articleFragment.getView();
							if (view != null) {
								ArticleSlidePaneActivity articleSlidePaneActivity = articleFragment.activity;
								Objects.requireNonNull(articleSlidePaneActivity);
								view.post(new NextArticleTask(5, articleSlidePaneActivity));
							}
						}
					}
				}
			}
		}
		if (log.mediumEnabled) {
			log.print("Leaving ttsEnded");
		}
	}

	final public synchronized void speak(Utterance utterace) {
		if (log.mediumEnabled) {
			log.print("Entering speak for: " + utterace);
		}
		// Waits up to about a second for the current speech to end before the new utterance is
		// queued.
		stop();

		// On a device model whose name contains that string, a further 200 ms pause follows the
		// stop.
		if (Build.MODEL.contains("SmartVision2")) {
			try {
				if (log.mediumEnabled) {
					log.print("Special smartivision2 - wait a bit");
				}
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		String text = utterace.text;
		// Returning here still leaves the earlier speech stopped.
		if (text == null) {
			return;
		}
		// The id keys pendingUtterances. Progress callbacks look the utterance up by this id, and
		// an unknown id yields null. A count keeps two utterances of the same millisecond apart.
		String uttId = "" + (++utteranceCount);
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uttId);
		bundle.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uttId);
		if (log.mediumEnabled) {
			log.print("In speak, saving uterance " + uttId + ", with text: " + utterace.text);
		}
		pendingUtterances.put(uttId, utterace);

		// QUEUE_FLUSH drops anything still queued. The last argument reads uttId back, since
		// KEY_PARAM_UTTERANCE_ID is the "utteranceId" key; for example, the third call on a
		// manager speaks with id "3".
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, bundle.getString("utteranceId"));
	}

	/**
	 * Asks the engine to stop, then polls isSpeaking every 10 ms until it turns false or 1000 ms
	 * of sleeps pass, at most 100 polls. An interrupted sleep adds nothing to the count, so the
	 * wait can run longer.
	 */
	public final synchronized void stop() {
		if (log.mediumEnabled) {
			log.print("Entering stop method");
		}
		tts.stop();

		int waitedTime = 0;
		while (tts.isSpeaking() && waitedTime < 1000) {
			try {
				if (log.mediumEnabled) {
					log.print("######################### waiting for TTS stop");
				}
				Thread.sleep(10L);
				waitedTime += 10;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (log.mediumEnabled) {
			log.print("Leaving stop method");
		}
	}

	/**
	 * Returns only after the engine's init callback and configuration. It throws TtsInitException
	 * when init failed or the default locale's language is unavailable.
	 */
	public TtsManager(String engineName, Locale defaultLocale) throws TtsInitException {
		// The engine thread reads and removes entries while speak adds them.
		this.pendingUtterances = Collections.synchronizedMap(new HashMap<>());
		this.params = new HashMap<>();
		this.params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(3));
		this.bundle = new Bundle();
		this.bundle.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, 3);
		this.initSuccess = true;
		this.initDone = false;

		// Without a name the system default engine is used.
		if (engineName != null) {
			this.tts = new TextToSpeech(context, new TtsInitListener(this, 0), engineName);
		} else {
			this.tts = new TextToSpeech(context, new TtsInitListener(this, 1));
		}

		// Testing initDone inside the lock covers a callback that fired before the wait began. An
		// interrupt ends the wait early, possibly before init has finished.
		synchronized ("locker") {
			if (!this.initDone) {
				try {
					"locker".wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// With no name given, the engine's default engine name is passed on; initSynthesizer uses
		// it only in log text.
		if (engineName == null) {
			initSynthesizer(tts.getDefaultEngine(), defaultLocale);
		} else {
			initSynthesizer(engineName, defaultLocale);
		}
		// initSynthesizer leaves tts null on either failure path. The message is the engine name,
		// which may be null.
		if (tts == null) {
			throw new TtsInitException(engineName);
		}
	}

	public final void initSynthesizer(String engineName, Locale defaultLocale) {
		// A failed init shuts the engine down and leaves tts null.
		if (!this.initSuccess) {
			this.tts.shutdown();
			this.tts = null;
			if (log.mediumEnabled) {
				log.print("Synthesizer : " + engineName + " - " + defaultLocale + " failed to create");
			}
			return;
		}

		int result;
		if (log.mediumEnabled) {
			log.print("Synthesizer : " + engineName + " - " + defaultLocale + " created!");
		}

		this.tts.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(2).build());

		// Any result other than missing data or not supported, such as available with country,
		// counts as supported. A rejected language returns before any progress listener is
		// installed.
		result = tts.isLanguageAvailable(defaultLocale);
		if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
			shutdownEngine();
			this.tts = null;
			log.print("The language " + defaultLocale + " is not supported");
			return;
		} else {
			log.print("The language " + defaultLocale + " is well supported");
			this.tts.setLanguage(defaultLocale);
		}

		// Done, error and stop each run ttsEnded and then drop the id. The utterance is fetched
		// before removal so ttsEnded still receives it, and an unknown id gives null, which
		// ttsEnded ignores.
		this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onBeginSynthesis(String str, int sampleRateInHz, int audioFormat, int channelCount) {
				if (log.mediumEnabled) {
					log.print("TTS onBeginSynthesis for " + str);
				}
			}

			@Override
			public final void onDone(String str) {
				if (log.mediumEnabled) {
					log.print("TTS onDone for " + str);
				}
				ttsEnded(TtsManager.this, TtsManager.this.pendingUtterances.get(str));
				TtsManager.this.pendingUtterances.remove(str);
			}

			@Override
			public final void onError(String str, int errorCode) {
				if (log.mediumEnabled) {
					log.print("TTS onError for " + str);
				}
				ttsEnded(TtsManager.this, TtsManager.this.pendingUtterances.get(str));
				TtsManager.this.pendingUtterances.remove(str);
			}

			@Override
			public void onRangeStart(String str, int start, int end, int frame) {
				if (log.mediumEnabled) {
					log.print("TTS onRangeStart for " + str);
				}
			}

			@Override
			public final void onStart(String str) {
				if (log.mediumEnabled) {
					log.print("TTS onStart for " + str);
				}

				// The entry stays in the map so the end callback can still find it.
				Utterance utt = pendingUtterances.get(str);
				ttsStarted(utt);
			}

			@Override
			public final void onStop(String str, boolean interrupted) {
				if (log.mediumEnabled) {
					log.print("TTS onStop (interrupted: ) " + interrupted + ", for " + str);
				}
				ttsEnded(TtsManager.this, TtsManager.this.pendingUtterances.get(str));
				TtsManager.this.pendingUtterances.remove(str);
			}

			@Override
			public final void onError(String str) {
				// The one-argument error callback forwards here with code -1.
				onError(str, -1);
			}

			// Posts a highlight of the reader's start..end range to the UI thread. This happens
			// only while the utterance's callback is still current and the fragment has a view.
			// The range is read when speech starts, under the text manager's lock.
			private void ttsStarted(Utterance utterance) {
				if (log.mediumEnabled) {
					log.print("Entering ttsStarted");
				}
				if (utterance != null && null != utterance.listener) {
					TextManagerCallback textManagerCallback = (TextManagerCallback) utterance.listener;
					synchronized (textManagerCallback.textManager) {
						Debug debug = textManagerCallback.textManager.logger;
						if (debug.mediumEnabled) {
							debug.print("Enterring onStart callback ... " + (textManagerCallback == textManagerCallback.textManager.currentCallback) + ", " + textManagerCallback + ", " + textManagerCallback.textManager.currentCallback);
						}
						TextManager textManager = textManagerCallback.textManager;
						if (textManager.currentCallback == textManagerCallback) {
							TextReaderHost host = textManager.fragment;
							SentenceReader sentenceReader = textManager.reader;
							int start = sentenceReader.start;
							int end = sentenceReader.end;
							ArticleFragment articleFragment = (ArticleFragment) host;
							View view = articleFragment.getView();
							if (view != null) {
								view.post(new HighlightRunnable(articleFragment, start, end));
							}
						}
					}
				}
				if (log.mediumEnabled) {
					log.print("Leaving ttsStarted");
				}
			}
		});
	}

	/**
	 * Stops speech, then shuts the engine down. Any exception is printed and tts ends null either
	 * way, so a second call only logs.
	 */
	public final void shutdownEngine() {
		if (log.mediumEnabled) {
			log.print("Unloading native TTS");
		}
		try {
			if (this.tts != null) {
				stop();
				this.tts.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.tts = null;
		if (log.mediumEnabled) {
			log.print("Done unloading native TTS");
		}
	}
}
