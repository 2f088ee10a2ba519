/*
 * Exposes a view's accessibility pane title as a CharSequence tag property for API level P,
 * reading and writing it through AccessibilityApi28.
 */
package compat;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.drataza.vp.android2.R;

public final class PaneTitleTag extends AccessibilityViewProperty {
	public PaneTitleTag() {
		super(R.id.tag_accessibility_pane_title, CharSequence.class, 8, Build.VERSION_CODES.P);
	}
	@Override
	public void set(View view, Object value) {
		AccessibilityApi28.setPaneTitle(view, (CharSequence) value);
	}
	@Override
	public Object get(View view) {
		return AccessibilityApi28.getPaneTitle(view);
	}
	@Override
	public boolean shouldUpdate(Object oldValue, Object newValue) {
		// TextUtils.equals compares content and treats two nulls as equal, so setting the same
		// title text again is not reported as a change.
		return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
	}
}
