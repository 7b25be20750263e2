/*
 * Wraps the CacheKeyValue held by a Job so that it can be used as a map or cache key. Equality and
 * hashing depend only on that value: it is compared with ObjectEquals and hashed as a three-slot
 * array whose other two slots are always null.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {
    public final CacheKeyValue key;

    /**
     * The cast of param.value means that a Job whose value is not a CacheKeyValue fails with a
     * ClassCastException here, when the key is built.
     */
    public CacheKey(Job param) {
        this.key = (CacheKeyValue) param.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        final CacheKey cacheKey = (CacheKey) obj;
        if (!ObjectEquals.objectsEqual(this.key, cacheKey.key)) {
            return false;
        }
        if (!ObjectEquals.objectsEqual(null, null)) {
            return false;
        }
        if (!ObjectEquals.objectsEqual(null, null)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{key, null, null});
    }
}
