/*
 * Immutable three-part key for hash-based lookups: equality compares primary, secondary and tag
 * through ObjectEquals, and the hash is computed once in the constructor.
 */
package unnamed;

import java.util.Arrays;

public final class LookupKey {
    public final int hash;
    public final Constants3 secondary;
    public final String tag;
    public final TaggedHolder primary;

    public LookupKey(TaggedHolder primary, Constants3 secondary, String tag) {
        this.primary = primary;
        this.secondary = secondary;
        this.tag = tag;
        // Arrays.hashCode counts null parts as 0, and the final fields keep this cached value
        // matching equals as long as the parts' own hashes do not change.
        this.hash = Arrays.hashCode(new Object[]{primary, secondary, tag});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LookupKey)) {
            return false;
        }
        LookupKey lookupKey = (LookupKey) obj;
        return ObjectEquals.objectsEqual(this.primary, lookupKey.primary) && ObjectEquals.objectsEqual(this.secondary, lookupKey.secondary) && ObjectEquals.objectsEqual(this.tag, lookupKey.tag);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
