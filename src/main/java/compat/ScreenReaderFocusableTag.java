/*
 * Exposes a view's screen-reader-focusable flag as a Boolean tag property for API level P, reading
 * and writing it through AccessibilityApi28.
 */
package compat;

import android.os.Build;
import android.view.View;

import com.drataza.vp.android2.R;

public final class ScreenReaderFocusableTag extends AccessibilityViewProperty {
	public ScreenReaderFocusableTag() {
		super(R.id.tag_screen_reader_focusable, Boolean.class, 0, Build.VERSION_CODES.P);
	}
	@Override
	public void set(View view, Object value) {
		AccessibilityApi28.setScreenReaderFocusable(view, (Boolean) value);
	}
	@Override
	public Object get(View view) {
		return AccessibilityApi28.isScreenReaderFocusable(view);
	}
	@Override
	public boolean shouldUpdate(Object oldValue, Object newValue) {
		// A change is reported only when the inherited flagsEqual check says the two flags differ.
		return !flagsEqual((Boolean) oldValue, (Boolean) newValue);
	}
}
