/*
 * LinkedHashMap that caps its size: after each insertion it drops the eldest entry once size
 * exceeds 128 for variant 0 or 256 for any other variant.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LruCache extends LinkedHashMap {

    @Override
    public final boolean removeEldestEntry(Map.Entry entry) {
        switch (variant) {
            case 0:

                int c0 = size();
                return c0 > 128;

            default:

                int c1 = size();
                return c1 > 256;
        }
    }

    public LruCache(int i, float loadFactor, boolean accessOrder, int variant) {
        super(i, loadFactor, accessOrder);
        this.variant = variant;
    }

    public final int variant;
}
