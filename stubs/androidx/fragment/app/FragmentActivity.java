// Stand-in for the androidx FragmentActivity: a platform activity whose getSupportFragmentManager()
// hands out its fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public final FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
