// Stand-in for the shrunk androidx FragmentManager: wraps the platform's.
package androidx.fragment.app;

public final class FragmentManager {
    public final android.app.FragmentManager platform;

    public FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }
}
