/*
 * A skeletal Map.Entry: subclasses supply getKey, getValue and setValue. This class adds equality
 * with any Map.Entry, hashing and key=value text.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

/**
 * A map entry that compares, hashes and prints the way Map.Entry specifies.
 */
public abstract class MapEntryBase implements Map.Entry {
    public final int kind;

    public MapEntryBase(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) o;
        // Objects.equals treats a null key or value as equal only to null.
        return Objects.equals(getKey(), other.getKey()) && Objects.equals(getValue(), other.getValue());
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        // XOR of both hashes, with null as 0, so equal entries hash alike across Map
        // implementations; e.g. a key and a value with the same hash give 0.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
