/*
 * Exposes a view's accessibility heading flag as a Boolean tag property for API level P, reading
 * and writing it through AccessibilityApi28.
 */
package compat;

import android.os.Build;
import android.view.View;

import com.drataza.vp.android2.R;

public final class HeadingTag extends AccessibilityViewProperty {
	public HeadingTag() {
		super(R.id.tag_accessibility_heading, Boolean.class, 0, Build.VERSION_CODES.P);
	}
	@Override
	public void set(View view, Object value) {
		AccessibilityApi28.setHeading(view, (Boolean) value);
	}
	@Override
	public Object get(View view) {
		return AccessibilityApi28.isHeading(view);
	}
	@Override
	public boolean shouldUpdate(Object oldValue, Object newValue) {
		// A change is reported only when the inherited flagsEqual check says the two flags differ.
		return !flagsEqual((Boolean) oldValue, (Boolean) newValue);
	}
}
