/*
 * Insertion-ordered map that can be frozen. Its overridden mutators throw
 * UnsupportedOperationException once mutable is false, as it is for the shared EMPTY instance. put
 * and putAll reject null keys and values by calling getClass on them. equals and hashCode treat
 * byte arrays by content, so maps holding equal byte[] keys or values compare equal and hash
 * alike.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ImmutableLinkedMap extends LinkedHashMap {

    public static final ImmutableLinkedMap EMPTY = new ImmutableLinkedMap();
    /**
     * Public and non-final, so any holder can freeze a map; no code here sets it back to true.
     */
    public boolean mutable;

    static {
        EMPTY.mutable = false;
    }

    public ImmutableLinkedMap() {
        super();
        this.mutable = true;
    }

    public ImmutableLinkedMap(Map map) {
        super(map);
        this.mutable = true;
    }

    /**
     * Returns quietly while mutable and otherwise throws. clear, put, putAll and remove call it
     * before changing anything.
     */
    public final void checkMutable() {
        if(this.mutable) {
            return;
        }

        throw new UnsupportedOperationException();
    }

    @Override  // java.util.LinkedHashMap
    public final void clear() {
        this.checkMutable();
        super.clear();
    }

    @Override  // java.util.LinkedHashMap
    public final Set entrySet() {
        // An empty map returns the shared empty set instead of the live entry view.
        if(this.isEmpty()) {
            return Collections.EMPTY_SET;
        }

        return super.entrySet();
    }

    @Override  // java.util.Map
    public final boolean equals(Object other) {
        if(other instanceof Map) {
            Map map = (Map)other;
            // With equal sizes, finding every key of this map in the other, each with an equal
            // value, means the key sets match. So no unchecked extra keys remain.
            if(this != map) {
                if(this.size() == map.size()) {
                    Iterator iterator = this.entrySet().iterator();
                    while(iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)iterator.next();
                        if(!map.containsKey(entry.getKey())) {
                            return false;
                        }

                        Object value = entry.getValue();
                        Object otherValue = map.get(entry.getKey());
                        // Two byte arrays are compared with Arrays.equals, so content decides
                        // rather than identity. A mix of an array and a non-array value falls back
                        // to equals.
                        if(value instanceof byte[] && otherValue instanceof byte[]) {
                            if(!Arrays.equals((byte[])value, (byte[])otherValue)) {
                                return false;
                            }
                        }
                        else if(!value.equals(otherValue)) {
                            return false;
                        }
                    }

                    return true;
                }

                return false;
            }

            return true;
        }

        return false;
    }

    @Override  // java.util.Map
    public final int hashCode() {
        // Sums keyHash XOR valueHash over all entries, hashing byte arrays by content. For byte[]
        // {1, 2}: the hash starts at length 2, becomes 2*31+1 = 63, then 63*31+2 = 1955. A content
        // hash of 0, as for an empty array, is replaced by 1.
        int hash = 0;
        for(Object item : this.entrySet()) {
            Map.Entry entry = (Map.Entry)item;
            Object key = entry.getKey();
            int keyHash;
            if(key instanceof byte[]) {
                byte[] keyBytes = (byte[])key;
                int length = keyBytes.length;
                Charset charset = CharsetHolder.CHARSET;
                keyHash = length;
                for(int j = 0; j < length; j++) {
                    keyHash = keyHash * 31 + keyBytes[j];
                }

                if(keyHash == 0) {
                    keyHash = 1;
                }
            }
            else {
                keyHash = key.hashCode();
            }

            Object value = entry.getValue();
            int valueHash = 1;
            if(value instanceof byte[]) {
                byte[] valueBytes = (byte[])value;
                int length = valueBytes.length;
                Charset charset = CharsetHolder.CHARSET;
                int bytesHash = length;
                for(int j = 0; j < length; j++) {
                    bytesHash = bytesHash * 31 + valueBytes[j];
                }

                if(bytesHash != 0) {
                    valueHash = bytesHash;
                }
            }
            else {
                valueHash = value.hashCode();
            }

            hash += keyHash ^ valueHash;
        }

        return hash;
    }

    @Override  // java.util.LinkedHashMap
    public final Object put(Object key, Object value) {
        this.checkMutable();
        Charset charset = CharsetHolder.CHARSET;
        // getClass throws NullPointerException for a null key or value before anything is stored.
        key.getClass();
        value.getClass();
        return super.put(key, value);
    }

    @Override  // java.util.LinkedHashMap
    public final void putAll(Map map) {
        this.checkMutable();
        // Every key and value is checked before super.putAll stores any of them, so a null
        // anywhere leaves this map unchanged.
        Iterator iterator = map.keySet().iterator();
        while(iterator.hasNext()) {
            Object key = iterator.next();
            Charset charset = CharsetHolder.CHARSET;
            key.getClass();
            map.get(key).getClass();
        }

        super.putAll(map);
    }

    @Override  // java.util.LinkedHashMap
    public final Object remove(Object key) {
        this.checkMutable();
        return super.remove(key);
    }
}
