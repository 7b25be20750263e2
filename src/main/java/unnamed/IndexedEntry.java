/*
 * An immutable pairing of an int index and the ConfigSupplier registered under it.
 */
package unnamed;

/** A registry entry: its index and the supplier it was registered with. */
public final class IndexedEntry {
    public final int index;
    public final ConfigSupplier supplier;

    public IndexedEntry(int index, ConfigSupplier supplier) {
        this.index = index;
        this.supplier = supplier;
    }
}
