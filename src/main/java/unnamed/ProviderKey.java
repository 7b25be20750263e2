/*
 * A map key built from a type and a set flag. Equal keys need both fields to match, so one type
 * can be registered once as a single value and once as a set.
 */
package unnamed;

/**
 * A provided type, kept apart for set providers.
 */
public final class ProviderKey {
    public final Class type;
    public final boolean set;

    public ProviderKey(Class type, boolean set) {
        this.type = type;
        this.set = set;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ProviderKey && ((ProviderKey) other).type.equals(this.type) && ((ProviderKey) other).set == this.set;
    }

    @Override
    public final int hashCode() {
        // Mixes in the Boolean hash (1231 or 1237), so the same type with set true and set false
        // hashes apart. int overflow in the multiply just wraps.
        return ((this.type.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(this.set).hashCode();
    }
}
