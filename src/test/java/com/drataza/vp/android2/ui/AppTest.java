package com.drataza.vp.android2.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.reader.UiPreferences;
import tts.TtsManager;

/** Starts the app from its launcher; helpers shared by the screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Standard output as it was before the app, as a release build, silenced it. */
    public static final java.io.PrintStream OUT = System.out;

    static TextToSpeech initialized;
    static SplashActivity splash;

    @Before
    public void resetStatics() {
        UiPreferences.instance = null;
        TtsManager.engines = null;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Registers a speech engine that speaks French, as the package manager lists engines. */
    public static void installEngine() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "org.example.tts";
        info.serviceInfo.name = "org.example.tts.Service";
        info.serviceInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.serviceInfo.applicationInfo.flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM;
        shadowOf(AndroidUI.instance.getPackageManager())
                .addResolveInfoForIntent(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), info);
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
    }

    /** Answers the init of a new TextToSpeech once one with a listener of the type exists. */
    public static void initSpeech(Class<?> listenerType) {
        waitFor(() -> {
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            return tts != null && tts != initialized && listenerType.isInstance(shadowOf(tts).getOnInitListener());
        });
        initialized = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(initialized).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Lets go of start-up threads a test left waiting for a speech engine. */
    @After
    public void releaseWaiters() {
        synchronized ("locker") {
            "locker".notifyAll();
        }
    }

    /** Runs the launcher and returns the main menu it opens, after start-up has listed engines. */
    public static MainMenuActivity launch() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        initSpeech(tts.TtsReadyListener.class);
        waitFor(() -> TtsManager.engines != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
    }
}
