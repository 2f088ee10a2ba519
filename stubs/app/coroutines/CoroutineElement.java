// Stand-in for the shrunk coroutine context element base class.
package app.coroutines;

public abstract class CoroutineElement {
    public static final Object KEY = new Object();
}
