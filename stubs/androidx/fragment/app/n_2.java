// Stand-in for a shrunk androidx fragment class, only passed around as a reference.
package androidx.fragment.app;

public class n_2 {}
