package compat;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.drataza.vp.android2.R;

public final class PaneTitleTag extends x_2.b_2 {
	public PaneTitleTag() {
		super(R.id.tag_accessibility_pane_title, CharSequence.class, 8, Build.VERSION_CODES.P);
	}
	@Override
	public void c(View view, Object value) {
		x_2.k_2.h(view, (CharSequence) value);
	}
	@Override
	public Object b(View view) {
		return x_2.k_2.b(view);
	}
	@Override
	public boolean f(Object oldValue, Object newValue) {
		// Reports a change only when the titles differ; TextUtils.equals counts two nulls as
		// equal.
		return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
	}
}
