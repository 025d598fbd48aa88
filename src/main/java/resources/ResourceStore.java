/*
 * Lazily creates and caches one object per key through its no-argument constructor. It is
 * synchronized, so concurrent lookups share one instance.
 */
package resources;

import java.util.HashMap;

/** One instance per key, made on first lookup. */
public class ResourceStore {
    private final HashMap<CacheKey, Object> entries = new HashMap<>();

    public synchronized Object get(CacheKey key, Class type) {
        Object value = entries.get(key);
        // A missing entry, or one of another type, is replaced by a new instance. If construction
        // fails, null is returned and nothing is stored.
        if (!type.isInstance(value)) {
            try {
                value = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            entries.put(key, value);
        }
        return value;
    }
}
