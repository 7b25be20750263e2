/*
 * Key/value node of a doubly linked entry list, with next and prev links set by the code that
 * appends entries. Key and value are fixed, and setValue throws. Equality compares both key and
 * value, and the hash XORs their hashes.
 */
package unnamed;

import java.util.Map;

public final class LinkedEntry implements Map.Entry {
    public final Object key;
    public final Object value;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof LinkedEntry)) {
            return false;
        }
        LinkedEntry other2 = (LinkedEntry) other;
        // Only another LinkedEntry can be equal. A null key or value makes equals, hashCode and
        // this comparison throw NullPointerException.
        return this.key.equals(other2.key) && this.value.equals(other2.value);
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override
    public final Object setValue(Object obj) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
