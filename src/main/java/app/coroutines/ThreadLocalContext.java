/*
 * Holds a per-thread ContextBase slot, which reads null until a thread sets it.
 */
package app.coroutines;

public final class ThreadLocalContext {
	public static final ThreadLocal<ContextBase> current = new ThreadLocal<>();
}
