/*
 * Wraps one value and delegates equality and hashing to it, XORing the hash with 1000003.
 */
package unnamed;

public final class Identifier {
    public final Object value;

    public Identifier(Object value2) {
        this.value = value2;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Identifier)) {
            return false;
        }
        // The wrapped value must be non-null, because equals and hashCode call methods on it
        // directly.
        return this.value.equals(((Identifier) other).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Identifier{value=" + this.value + "}";
    }
}
