// Stand-in for a shrunk androidx fragment callback interface.
package androidx.fragment.app;

public interface e0_2 {
    void f();
}
