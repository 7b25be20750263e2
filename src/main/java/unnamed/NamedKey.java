/*
 * Value key around one name that may be null. equals delegates to ObjectEquals.objectsEqual, and
 * hashCode hashes a one-element array, so a null name, as in EMPTY, gives 31 without error.
 */
package unnamed;

import java.util.Arrays;

public final class NamedKey implements Constants3 {
    public final String name;
    public static final NamedKey EMPTY = new NamedKey(null);

    public NamedKey(String str) {
        this.name = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this) return true;
        if(!(obj instanceof NamedKey)) return false;
        NamedKey other = (NamedKey) obj;
        return ObjectEquals.objectsEqual(this.name, other.name);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name});
    }
}
