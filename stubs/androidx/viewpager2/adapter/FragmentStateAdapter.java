// Stand-in for the androidx viewpager2 FragmentStateAdapter: hands ViewPager2 the fragment of
// each page.
package androidx.viewpager2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentStateAdapter {
    public final FragmentActivity activity;

    public FragmentStateAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();
}
