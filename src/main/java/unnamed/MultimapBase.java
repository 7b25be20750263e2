/*
 * keySet creates one EntrySetView over backingMap on its first call and caches it in keySetView,
 * so every later call returns that same object. The lazy check is not synchronized.
 */
package unnamed;

import java.util.Set;

/**
 * A multimap whose values for each key sit in one collection of backingMap.
 */
public class MultimapBase {
    public final BackingMap backingMap;
    public EntrySetView keySetView;

    public MultimapBase(BackingMap backingMap) {
        this.backingMap = backingMap;
    }

    public Set keySet() {
        EntrySetView view = keySetView;
        if (view == null) {
            view = new EntrySetView(this, backingMap);
            keySetView = view;
        }
        return view;
    }
}
