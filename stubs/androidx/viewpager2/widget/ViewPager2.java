// Stand-in for the shrunk androidx ViewPager2: a FrameLayout that shows the fragment of the
// current page through the platform fragment manager and tells the registered callbacks of each
// page change.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager2 extends FrameLayout {
    public final List<OnPageChangeCallback> callbacks = new ArrayList<>();
    public FragmentStateAdapter adapter;
    public int current = -1;

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentStateAdapter pagerAdapter) {
        adapter = pagerAdapter;
        current = -1;
        // The first page is shown once the activity is running, unless a page is chosen before.
        post(() -> setCurrentItem(Math.max(current, 0), false));
    }

    public void setOffscreenPageLimit(int limit) {}

    public int getCurrentItem() {
        return Math.max(current, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        // The page left is torn down before the new one starts.
        android.app.FragmentManager manager = adapter.activity.getFragmentManager();
        android.app.Fragment shown = manager.findFragmentById(getId());
        if (shown != null) {
            manager.beginTransaction().remove(shown).commitNow();
        }
        manager.beginTransaction().add(getId(), adapter.createFragment(item)).commitNow();
        for (OnPageChangeCallback callback : new ArrayList<>(callbacks)) {
            callback.onPageSelected(item);
        }
    }

    public void registerOnPageChangeCallback(OnPageChangeCallback callback) {
        callbacks.add(callback);
    }

    public abstract static class OnPageChangeCallback {
        /** Called with the newly selected page. */
        public void onPageSelected(int position) {}
    }
}
