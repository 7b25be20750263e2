/*
 * Holds one HPACK name/value pair with its precomputed table size; a 4-byte name and a 5-byte
 * value count as 41.
 */
package unnamed;

/** A header in an HPACK table; size counts as the name, the value and 32 bytes of overhead. */
public final class HpackEntry {
    public final ByteString name;
    public final ByteString value;
    public final int size;

    public HpackEntry(ByteString name, ByteString value) {
        this.name = name;
        this.value = value;
        this.size = 32 + name.size() + value.size();
    }
}
