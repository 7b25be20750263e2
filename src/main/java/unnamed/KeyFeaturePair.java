/*
 * An immutable pair of a lookup key and a feature version with value equality. Pairs are equal
 * when both fields match by objectsEqual, hashCode hashes those same two fields, and toString
 * labels them "key" and "feature".
 */
package unnamed;

import java.util.Arrays;

public final class KeyFeaturePair {
    public final LookupKey key;
    public final ParcelableVersion feature;

    public KeyFeaturePair(LookupKey key, ParcelableVersion feature) {
        this.key = key;
        this.feature = feature;
    }

    @Override
    public final boolean equals(Object object) {
        if (object != null && object instanceof KeyFeaturePair) {
            KeyFeaturePair keyFeaturePair = (KeyFeaturePair) object;
            return ObjectEquals.objectsEqual(this.key, keyFeaturePair.key)
                    && ObjectEquals.objectsEqual(this.feature, keyFeaturePair.feature);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode counts a null element as 0, so pairs with null parts still hash.
        return Arrays.hashCode(new Object[] { this.key, this.feature });
    }

    @Override
    public final String toString() {
        TaggedHolder taggedHolder = new TaggedHolder(this);
        taggedHolder.addField(this.key, "key");
        taggedHolder.addField(this.feature, "feature");
        return taggedHolder.toString();
    }
}
