/*
 * LruCache's default sizeOf counts each entry as one, so maxSize is an entry count.
 */
package unnamed;

import android.util.LruCache;

// Keeps the most recently used entries, up to maxSize of them.
public final class KeyValueCache extends LruCache<Object, Object> {
    public KeyValueCache(int maxSize) {
        super(maxSize);
    }
}
