// Stand-in for the shrunk holder of the default coroutine dispatcher.
package app.coroutines;

public final class DefaultDispatcherHolder {
    public static final Object DEFAULT = new Object();
}
