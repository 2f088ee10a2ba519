/*
 * Context base whose subclasses must supply a Thread through getThread.
 */
package app.coroutines;

public abstract class ThreadContext extends ContextBase {
	public abstract Thread getThread();
}
