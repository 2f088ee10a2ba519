package compat;

import android.os.Build;
import android.view.View;

import com.drataza.vp.android2.R;

public final class ScreenReaderFocusableTag extends x_2.b_2 {
	public ScreenReaderFocusableTag() {
		// Boolean value stored under the screen-reader-focusable tag id, tied to the Android P
		// version code.
		super(R.id.tag_screen_reader_focusable, Boolean.class, 0, Build.VERSION_CODES.P);
	}
	@Override
	public void c(View view, Object value) {
		x_2.k_2.i(view, (Boolean) value);
	}
	@Override
	public Object b(View view) {
		return x_2.k_2.d(view);
	}
	@Override
	public boolean f(Object oldValue, Object newValue) {
		return !x_2.b_2.a((Boolean) oldValue, (Boolean) newValue);
	}
}
