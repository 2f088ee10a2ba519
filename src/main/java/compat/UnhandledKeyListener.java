/*
 * Adapts the platform unhandled-key listener to an UnhandledKeyCallback, ignoring the view and
 * event and returning the callback's answer as whether the key was consumed.
 */
package compat;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {
	public final UnhandledKeyCallback callback;
	public UnhandledKeyListener(UnhandledKeyCallback callback) {
		this.callback = callback;
	}
	@Override
	public boolean onUnhandledKeyEvent(View view, KeyEvent event) {
		return callback.onUnhandledKey();
	}
}
