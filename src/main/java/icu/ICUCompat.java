/*
 * Finds the script a locale would most likely use, by filling in likely subtags before reading the
 * script. From API 24 (N) on it calls the android.icu ULocale API directly. Below that it looks up
 * a static addLikelySubtags method on the internal libcore ICU class once, when the class loads,
 * and invokes it by reflection.
 */
package icu;

import android.icu.util.ULocale;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class ICUCompat {
	/**
	 * Null from API 24 on, where maximizeAndGetScript never reads it.
	 */
	public static final Method addLikelySubtags;
	static {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			try {
				final Class cls = Class.forName("libcore.icu.ICU");
				addLikelySubtags = cls.getMethod("addLikelySubtags", Locale.class);
			} catch (Exception e) {
				// A missing method below API 24 makes class loading fail.
				throw new IllegalStateException(e);
			}
		} else {
			addLikelySubtags = null;
		}
	}

	public static String maximizeAndGetScript(final Locale locale) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return ULocaleHelper.getScript(ULocaleHelper.addLikelySubtags(ULocaleHelper.forLocale(locale)));
		}
		try {
			// The target is null because the method is static. If the call fails, the script of
			// the locale as given is returned, without likely subtags.
			return ScriptHelper.getScript((Locale) addLikelySubtags.invoke(null, locale));
		} catch (IllegalAccessException|InvocationTargetException iae) {
			Log.w("ICUCompat", iae);
		}
		return ScriptHelper.getScript(locale);
	}

	public static final class ScriptHelper {
		public static String getScript(final Locale locale) {
			return locale.getScript();
		}
	}

	public static final class ULocaleHelper {
		public static ULocale addLikelySubtags(final Object locale) {
			return ULocale.addLikelySubtags((ULocale) locale);
		}

		public static ULocale forLocale(final Locale locale) {
			return ULocale.forLocale(locale);
		}

		public static String getScript(final Object locale) {
			return ((ULocale) locale).getScript();
		}
	}
}
