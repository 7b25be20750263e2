/*
 * Stores map entries in two parallel arrays indexed by slot, so a key and its value always share
 * one index and iteration follows insertion order. Every lookup is a linear scan through indexOf,
 * which get, containsKey, put and remove all build on. Removal shifts later slots down by one,
 * which keeps slots 0..size-1 packed. The value and entry iterators walk those slots and remove
 * through the same removeAt, so they stay in step with the shift.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A map that keeps its keys and values in two parallel arrays, in insertion order.
 */
public final class BackingMap extends AbstractMap {
    /**
     * Both arrays start with four slots and grow together; only the first size slots hold entries
     * and the rest are null.
     */
    private Object[] keys = new Object[4];
    private Object[] values = new Object[4];
    private int size;

    // The entries always live in the arrays, so there is no delegate map.
    public Map delegateOrNull() {
        return null;
    }

    public Map delegate() {
        return delegateOrNull();
    }

    public Object[] keys() {
        return keys;
    }

    public Object[] valueArray() {
        return values;
    }

    /**
     * Returns the slot of the first key that Equality.equal matches, or -1; every slot up to size
     * may be checked, so cost grows with size.
     */
    public int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (Equality.equal(key, keys[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) != -1;
    }

    @Override
    public Object get(Object key) {
        int index = indexOf(key);
        return index == -1 ? null : values[index];
    }

    @Override
    public Object put(Object key, Object value) {
        int index = indexOf(key);
        if (index != -1) {
            Object old = values[index];
            values[index] = value;
            return old;
        }
        // When full, both arrays double together so their lengths stay equal: the fifth new key
        // grows them from 4 to 8 slots.
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        // A new key always goes to the end, which is what keeps insertion order.
        keys[size] = key;
        values[size] = value;
        size++;
        return null;
    }

    @Override
    public Object remove(Object key) {
        int index = indexOf(key);
        return index == -1 ? null : removeAt(index);
    }

    public Object removeAt(int index) {
        Object old = values[index];
        // Counts the entries after index; removing slot 1 of 4 moves slots 2 and 3 down to 1 and
        // 2.
        int moved = size - index - 1;
        System.arraycopy(keys, index + 1, keys, index, moved);
        System.arraycopy(values, index + 1, values, index, moved);
        size--;
        // Clears the vacated last slot so the arrays keep no stale reference.
        keys[size] = null;
        values[size] = null;
        return old;
    }

    @Override
    public void clear() {
        // Only the used slots are cleared; the arrays keep their grown length.
        Arrays.fill(keys, 0, size, null);
        Arrays.fill(values, 0, size, null);
        size = 0;
    }

    // Iterates the values (column 1) or the entries (column 2) in slot order.
    private Iterator slotIterator(final int column) {
        return new Iterator() {
            int next;
            int last = -1;

            @Override
            public boolean hasNext() {
                return next < size;
            }

            @Override
            public Object next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                last = next++;
                return column == 1 ? values[last] : new CompactHashMapEntry(BackingMap.this, last);
            }

            @Override
            public void remove() {
                if (last == -1) {
                    throw new IllegalStateException();
                }
                removeAt(last);
                // Later slots have shifted down, so the next entry now sits at the removed slot;
                // stepping back keeps it from being skipped.
                next = last;
                // A second remove without a next call in between now throws.
                last = -1;
            }
        };
    }

    public Iterator valuesIterator() {
        return slotIterator(1);
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                return slotIterator(2);
            }

            @Override
            public int size() {
                return size;
            }
        };
    }
}
