// Stand-in for the shrunk coroutine context types: keys and elements.
package context;

public interface CoroutineContext {
    interface Key<E extends Element> {}

    interface Element {}
}
