// Stand-in for the shrunk androidx Fragment: a platform fragment whose lifecycle callbacks reach
// the renamed members the app overrides.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    /** The arguments bundle. */
    public Bundle g;
    /** Set by overrides when they ran (the library's "called" flag). */
    public boolean D;
    /** The fragment's view, once created. */
    public View F;

    public void s(Bundle savedInstanceState) {}

    public View u(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void y(Bundle savedInstanceState) {}

    public void x() {}

    public void w() {}

    public void v() {}

    public final Resources k() {
        return getResources();
    }

    public final FragmentActivity A() {
        return (FragmentActivity) getActivity();
    }

    public final Context e() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        g = getArguments();
        s(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        F = u(inflater, container);
        return F;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        y(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        x();
    }

    @Override
    public void onPause() {
        super.onPause();
        w();
    }

    @Override
    public void onDestroyView() {
        v();
        super.onDestroyView();
    }
}
