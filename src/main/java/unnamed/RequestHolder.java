/*
 * Immutable wrapper holding a single ByteString entry, set once at construction.
 */
package unnamed;

public final class RequestHolder {
    public final ByteString entry;

    public RequestHolder(ByteString entry) {
        this.entry = entry;
    }
}
