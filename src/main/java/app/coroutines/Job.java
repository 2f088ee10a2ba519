/*
 * Context element for work that can be cancelled with a CancellationException; the nested Key
 * class exposes a single shared KEY typed to Job.
 */
package app.coroutines;

import context.CoroutineContext;
import java.util.concurrent.CancellationException;

public interface Job extends CoroutineContext.Element {
	void cancel(CancellationException e);

	final class Key implements CoroutineContext.Key<Job> {
		public static final Job.Key KEY = new Job.Key();
	}
}
