package compat;

import android.os.Build;
import android.view.View;

import com.drataza.vp.android2.R;

public final class HeadingTag  extends x_2.b_2 {
	public HeadingTag() {
		// Boolean value stored under the accessibility-heading tag id, tied to the Android P
		// version code.
		super(R.id.tag_accessibility_heading, Boolean.class, 0, Build.VERSION_CODES.P);
	}
	@Override
	public void c(View view, Object value) {
		x_2.k_2.g(view, (Boolean) value);
	}
	@Override
	public Object b(View view) {
		return x_2.k_2.c(view);
	}
	@Override
	public boolean f(Object oldValue, Object newValue) {
		return !x_2.b_2.a((Boolean) oldValue, (Boolean) newValue);
	}
}
