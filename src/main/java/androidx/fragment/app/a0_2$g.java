package androidx.fragment.app;

public final class a0_2$g implements e0_2 {
    public final n_2 val$b;

    /**
     * A null target is accepted here and fails only when f runs.
     */
    public a0_2$g(n_2 target) {
        val$b = target;
    }

    @Override
    public final void f() {
        // Null check on the captured reference.
        val$b.getClass();
    }
}
