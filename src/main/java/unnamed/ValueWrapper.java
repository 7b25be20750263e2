/*
 * Wraps an Id so equality follows Id.equals while hashing and text come from its value field.
 */
package unnamed;

public final class ValueWrapper {

    public final Id key;

    public ValueWrapper(Id key) {
        super();
        this.key = key;
    }

    @Override
    public final boolean equals(Object obj) {
        // Also rejects null, since instanceof is false for null.
        if (!(obj instanceof ValueWrapper)) {
            return false;
        }
        Id key2 = ((ValueWrapper) obj).key;
        return this.key.equals(key2);
    }

    @Override
    public final int hashCode() {
        return this.key.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.key.value.toString();
    }

}
