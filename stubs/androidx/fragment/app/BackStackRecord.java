// Stand-in for the shrunk androidx BackStackRecord: a platform fragment transaction.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public final class BackStackRecord {
    public static final int OP_REPLACE = 2;
    public final FragmentTransaction transaction;

    public BackStackRecord(FragmentManager manager) {
        transaction = manager.platform.beginTransaction();
    }

    /** Adds the fragment to the container, replacing what it holds when op is 2. */
    public void doAddOp(int containerId, Fragment fragment, String tag, int op) {
        if (op == OP_REPLACE) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
    }

    /** Commits the transaction. */
    public int commit() {
        return transaction.commit();
    }
}
