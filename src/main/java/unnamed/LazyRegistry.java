/*
 * A HashMap guarded by its own monitor. get creates a RegistryEntry on a miss, while register
 * stores an entry only when its key is absent.
 */
package unnamed;

import java.util.HashMap;

/**
 * Creates the entry for a key on first request and hands back the same entry afterwards.
 */
public final class LazyRegistry {
    public final int kind;
    public final HashMap entries = new HashMap();

    public LazyRegistry(int kind) {
        this.kind = kind;
    }

    public final Object get(Object key) {
        synchronized (entries) {
            Object entry = entries.get(key);
            if (entry == null) {
                // The key must be a RegistryKey; otherwise the cast throws ClassCastException and
                // nothing is stored.
                entry = new RegistryEntry((RegistryKey) key);
                entries.put(key, entry);
            }
            return entry;
        }
    }

    public final void register(Object key, Object entry) {
        synchronized (entries) {
            // putIfAbsent keeps the first entry for a key, so register cannot replace an entry
            // that get has already created.
            entries.putIfAbsent(key, entry);
        }
    }
}
