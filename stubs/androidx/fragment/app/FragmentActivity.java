// Stand-in for the shrunk androidx FragmentActivity: a platform activity whose y() hands out its
// fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public final FragmentManager y() {
        return new FragmentManager(getFragmentManager());
    }
}
