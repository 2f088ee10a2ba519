// Stand-in for the shrunk coroutine context element kept under its key.
package context;

public abstract class AbstractContextElement implements CoroutineContext.Element {
    public final CoroutineContext.Key<?> key;

    public AbstractContextElement(CoroutineContext.Key<?> key) {
        this.key = key;
    }
}
