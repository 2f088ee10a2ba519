/*
 * Abstract coroutine element that is also Closeable; loading the class passes CoroutineElement.KEY
 * and "baseKey" to NameRegistry.register.
 */
package app.coroutines;

import java.io.Closeable;
import registry.NameRegistry;

public abstract class CloseableContextElement
	extends CoroutineElement implements Closeable {
	static {
		NameRegistry.register(CoroutineElement.KEY,
				"baseKey");
	}
}
