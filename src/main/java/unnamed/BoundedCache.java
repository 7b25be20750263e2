/*
 * Evicts in least-recently-used order: with access order on, a put that lifts size past capacity
 * drops the entry read or written longest ago.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps the most recently used entries, at most capacity of them. */
public final class BoundedCache extends LinkedHashMap {
    public final int capacity;

    public BoundedCache(int capacity) {
        super(16, 0.75f, true);
        this.capacity = capacity;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry eldest) {
        return size() > capacity;
    }
}
