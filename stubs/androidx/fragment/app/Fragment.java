// Stand-in for the androidx Fragment: a platform fragment, whose lifecycle callbacks, arguments,
// view and resources the app's fragments use as they are.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {}
