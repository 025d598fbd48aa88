/*
 * Looks up cached resources by key and type through a ResourceStore, creating a new store first if
 * the field is null.
 */
package app.certificates;

import resources.CacheKey;
import resources.ResourceStore;

/**
 * Helper class for Resource lookup
 */
public class LookupHolder {
    private ResourceStore store = new ResourceStore();
    public Object lookup(CacheKey key, Class type) {
        if(store == null) {
            store = new ResourceStore();
        }
        return store.get(key, type);
    }
}
