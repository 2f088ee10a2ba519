/*
 * Declares five nested-scroll callbacks (start, accept, pre-scroll, scroll, stop), each taking an
 * extra int type argument alongside the views, axes or scroll deltas.
 */
package compat;

import android.view.View;

public interface NestedScrollCallbacks {
	void onNestedScrollAccepted(View child, View target, int axes, int type);
	void onStopNestedScroll(View target, int type);
	void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type);
	boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type);
	void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type);
}
