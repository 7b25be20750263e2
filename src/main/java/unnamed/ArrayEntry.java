/*
 * Stores one key-value pair for an EntryArrayMap, keeping a reference to its map so that value
 * writes go through the map's mutability check. Entries order by their Comparable key, which lets
 * the map keep its array sorted. equals and hashCode follow the Map.Entry rules, so they match
 * entries from other map types.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * An entry kept in the sorted array of an EntryArrayMap; entries sort by key.
 */
public final class ArrayEntry implements Map.Entry, Comparable {
    public final EntryArrayMap map;
    public final Comparable key;
    public Object value;

    public ArrayEntry(EntryArrayMap map, Comparable key, Object value) {
        this.map = map;
        this.key = key;
        this.value = value;
    }

    @Override
    public Object getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object setValue(Object newValue) {
        // The map is asked first, so if checkMutable throws, the value is left unchanged.
        map.checkMutable();
        Object old = value;
        value = newValue;
        return old;
    }

    @Override
    public int compareTo(Object other) {
        // The other object must be an ArrayEntry, or a ClassCastException is thrown.
        return key.compareTo(((ArrayEntry) other).key);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) o;
        return Objects.equals(key, other.getKey()) && Objects.equals(value, other.getValue());
    }

    @Override
    public int hashCode() {
        // The XOR of the key and value hashes is the Map.Entry formula, so an equal entry of any
        // Map.Entry type hashes the same.
        return Objects.hashCode(key) ^ Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
