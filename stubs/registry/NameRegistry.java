// Stand-in for the shrunk registry that names keys for debugging.
package registry;

import java.util.IdentityHashMap;
import java.util.Map;

public final class NameRegistry {
    public static final Map<Object, String> names = new IdentityHashMap<>();

    public static synchronized void register(Object key, String name) {
        names.put(key, name);
    }
}
