/*
 * Names a speech engine by id and display label, with an optional locale; two engines are equal
 * when their names match.
 */
package tts;

import java.util.Locale;

public final class SpeechEngine {
	public final String name;
	public final String label;
	public Locale locale;

	/**
	 * Placeholder entry named "none" that carries no locale.
	 */
	public static final SpeechEngine NONE =
			new SpeechEngine("none", "Lecteur d'écran", null);

	public SpeechEngine(String name, String label, Locale locale) {
		this.name = name;
		this.label = label;
		if (locale != null) {
			this.locale = locale;
		}
	}

	@Override
	public final String toString() {
		return label;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == null) return false;

		if (o instanceof SpeechEngine) {
			return (name.equals(((SpeechEngine) o).name));
		}
		return false;
	}
}
