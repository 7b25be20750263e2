/*
 * Map.Entry for one key of a BackingMap that caches the key's slot index. Reads and writes go to
 * the table's delegate Map when one exists. Otherwise refreshIndex checks the cached index before
 * the value array is used, because the table may have changed since the entry was made.
 */
package unnamed;

import java.util.Map;

public final class CompactHashMapEntry extends MapEntryBase {
    public final BackingMap table;
    public final Object key;
    /**
     * Slot of key in the table's arrays; -1 means the key was not found.
     */
    public int index;

    public CompactHashMapEntry(BackingMap arrayMap, int i) {
        super(0);
        table = arrayMap;
        this.key = arrayMap.keys()[i];
        index = i;
    }

    public final void refreshIndex() {
        int idx = index;
        Object k = key;
        // Looks the key up again only when the slot is -1, out of range or now holds a different
        // key.
        if (idx == -1 || idx >= table.size() || !Equality.equal(k, table.keys()[index])) {
            index = table.indexOf(k);
        }
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        BackingMap landMap = table;
        Map delegate = landMap.delegate();
        if (delegate != null) {
            return delegate.get(key);
        }
        refreshIndex();
        int idx = index;
        if (idx == -1) {
            return null;
        }
        return landMap.valueArray()[idx];
    }

    @Override
    public final Object setValue(Object value) {
        BackingMap lookupTable = table;
        Map mapDelegate = lookupTable.delegate();
        Object k = key;
        if (mapDelegate != null) {
            return mapDelegate.put(k, value);
        }
        refreshIndex();
        int idx = index;
        // The key is gone, so put adds it back and null is returned as the old value.
        if (idx == -1) {
            lookupTable.put(k, value);
            return null;
        }
        Object oldValue = lookupTable.valueArray()[idx];
        lookupTable.valueArray()[index] = value;
        return oldValue;
    }
}
