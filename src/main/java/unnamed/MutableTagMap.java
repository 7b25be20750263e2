/*
 * A TagMap whose putTag writes straight into the ArrayMap it was given, replacing any value under
 * the same key. create starts it empty.
 */
package unnamed;

import android.util.ArrayMap;

public final class MutableTagMap extends TagMap {
    public MutableTagMap(ArrayMap tags) {
        super(tags);
    }

    public static MutableTagMap create() {
        return new MutableTagMap(new ArrayMap());
    }

    public final void putTag(String key, Object value) {
        this.tags.put(key, value);
    }
}
