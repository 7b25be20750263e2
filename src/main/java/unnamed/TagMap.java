package unnamed;

import android.util.ArrayMap;

/** Values a capture request was tagged with, by key. */
public class TagMap {
    public static final TagMap EMPTY = new TagMap(new ArrayMap());

    public final ArrayMap tags;

    public TagMap(ArrayMap tags) {
        this.tags = tags;
    }

    public final Object getTag(String key) {
        return this.tags.get(key);
    }

    public final java.util.Set listKeys() {
        return this.tags.keySet();
    }
}
