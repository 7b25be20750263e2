/*
 * Equality depends only on the type, and hashCode is a matching constant, so a map keyed by
 * RegistryKey holds at most one entry.
 */
package unnamed;

/**
 * Key of a LazyRegistry entry. It holds no options, so all keys are equal.
 */
public final class RegistryKey {

    public static RegistryKey create() {
        return new RegistryKey();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof RegistryKey;
    }

    @Override
    public final int hashCode() {
        return RegistryKey.class.hashCode();
    }
}
