/*
 * Fills the map from key, value pairs in order; a trailing unpaired key is skipped and a later
 * duplicate key overwrites an earlier one.
 */
package unnamed;

import java.util.HashMap;

/**
 * A fixed map built from alternating keys and values.
 */
public final class PackageMap extends HashMap {
    public PackageMap(Object[] entries, int kind) {
        for (int i = 0; i + 1 < entries.length; i += 2) {
            put(entries[i], entries[i + 1]);
        }
    }
}
