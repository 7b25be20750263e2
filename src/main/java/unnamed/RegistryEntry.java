/*
 * Holds only the key it was created for, in a final field.
 */
package unnamed;

/**
 * The entry a LazyRegistry creates for a key.
 */
public final class RegistryEntry {
    public final RegistryKey key;

    public RegistryEntry(RegistryKey key) {
        this.key = key;
    }
}
