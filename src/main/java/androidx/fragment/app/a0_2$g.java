package androidx.fragment.app;

public final class a0_2$g implements e0_2 {
    public final n_2 target;

    /**
     * A null target is accepted here and fails only when f runs.
     */
    public a0_2$g(n_2 target) {
        this.target = target;
    }

    @Override
    public final void f() {
        // Null check on the captured reference.
        target.getClass();
    }
}
