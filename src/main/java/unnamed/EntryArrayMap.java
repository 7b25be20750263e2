/*
 * Stores entries in two tiers: a sorted array of at most 16 ArrayEntry objects searched by binary
 * search, and a TreeMap for the rest. put and removeArrayEntryAt keep every array key smaller than
 * every overflow key, and keep the array full whenever the overflow is non-empty, so lookups try
 * the array first and the TreeMap second. Keys must be mutually Comparable, and every mutator
 * calls checkMutable first.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * A sorted map that keeps its first MAX_ARRAY_SIZE keys in a sorted array and the rest in a
 * TreeMap, for message fields looked up by number.
 */
public final class EntryArrayMap extends AbstractMap {
    public static final int MAX_ARRAY_SIZE = 16;
    public final Object[] entries = new Object[MAX_ARRAY_SIZE];
    public int arraySize;
    public TreeMap overflowEntries = new TreeMap();
    /**
     * makeImmutable sets this for good and nothing resets it, so any later put, remove or clear
     * throws UnsupportedOperationException.
     */
    public boolean immutable;

    public void checkMutable() {
        if (immutable) {
            throw new UnsupportedOperationException();
        }
    }

    public void makeImmutable() {
        immutable = true;
    }

    // The array index of key, or -(insertion point + 1) when absent.
    private int binarySearch(Comparable key) {
        int low = 0;
        int high = arraySize - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int cmp = key.compareTo(((ArrayEntry) entries[mid]).key);
            if (cmp < 0) {
                high = mid - 1;
            } else if (cmp > 0) {
                low = mid + 1;
            } else {
                return mid;
            }
        }
        // Example: with keys 2, 4 and 6, searching for 5 ends with low 2 and returns -3.
        return -(low + 1);
    }

    @Override
    public int size() {
        return arraySize + overflowEntries.size();
    }

    @Override
    public boolean containsKey(Object key) {
        return binarySearch((Comparable) key) >= 0 || overflowEntries.containsKey(key);
    }

    @Override
    public Object get(Object key) {
        int index = binarySearch((Comparable) key);
        return index >= 0 ? ((ArrayEntry) entries[index]).value : overflowEntries.get(key);
    }

    @Override
    public Object put(Object key, Object value) {
        checkMutable();
        Comparable k = (Comparable) key;
        int index = binarySearch(k);
        if (index >= 0) {
            // An existing array key keeps its slot; only its value changes.
            return ((ArrayEntry) entries[index]).setValue(value);
        }
        int insert = -(index + 1);
        // insert reaches 16 only when the array is full and the key is larger than every array
        // key, so the entry belongs in the overflow. Example: with array keys 1 to 16, putting 20
        // gives insert 16.
        if (insert >= MAX_ARRAY_SIZE) {
            return overflowEntries.put(key, value);
        }
        if (arraySize == MAX_ARRAY_SIZE) {
            // The largest array entry moves to the overflow map to make room.
            ArrayEntry last = (ArrayEntry) entries[MAX_ARRAY_SIZE - 1];
            overflowEntries.put(last.key, last.value);
            arraySize--;
        }
        // Example: with the array full of keys 1 to 16, putting 0 moves key 16 to the overflow,
        // drops arraySize to 15, shifts every key right, and places 0 at index 0.
        System.arraycopy(entries, insert, entries, insert + 1, arraySize - insert);
        entries[insert] = new ArrayEntry(this, k, value);
        arraySize++;
        return null;
    }

    @Override
    public Object remove(Object key) {
        checkMutable();
        int index = binarySearch((Comparable) key);
        if (index >= 0) {
            return removeArrayEntryAt(index);
        }
        // With an empty overflow the key is already known to be absent, so the TreeMap is not
        // consulted.
        return overflowEntries.isEmpty() ? null : overflowEntries.remove(key);
    }

    public Object removeArrayEntryAt(int index) {
        checkMutable();
        Object value = ((ArrayEntry) entries[index]).value;
        System.arraycopy(entries, index + 1, entries, index, arraySize - index - 1);
        arraySize--;
        // Nulling the vacated last slot stops the array from keeping the removed entry alive.
        entries[arraySize] = null;
        if (!overflowEntries.isEmpty()) {
            // The smallest overflow entry moves up into the freed array slot.
            java.util.Map.Entry first = overflowEntries.pollFirstEntry();
            entries[arraySize] = new ArrayEntry(this, (Comparable) first.getKey(), first.getValue());
            arraySize++;
        }
        return value;
    }

    @Override
    public void clear() {
        checkMutable();
        // Only the used slots are nulled; the same array is reused afterwards.
        java.util.Arrays.fill(entries, 0, arraySize, null);
        arraySize = 0;
        overflowEntries.clear();
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                // The order of iteration is left to FieldSetIterator.
                return new FieldSetIterator(EntryArrayMap.this);
            }

            @Override
            public int size() {
                return EntryArrayMap.this.size();
            }
        };
    }
}
