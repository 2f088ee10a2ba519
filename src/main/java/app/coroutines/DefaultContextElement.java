/*
 * Final context element whose constructor always passes the one shared KEY, so every instance
 * reports the same key object.
 */
package app.coroutines;

import context.AbstractContextElement;
import context.CoroutineContext;

public final class DefaultContextElement extends AbstractContextElement {
	public static final Key KEY = new Key();

	public DefaultContextElement() {super(KEY);}

	public static final class Key implements CoroutineContext.Key<DefaultContextElement> {}
}
