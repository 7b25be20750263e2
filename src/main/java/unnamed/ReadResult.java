/*
 * Three final values fixed at construction. data is stored as given, not copied.
 */
package unnamed;

/** A log file's decoded content, its readable physical size and whether it was chunked. */
public final class ReadResult {
    public final long size;
    public final boolean complete;
    public final byte[] data;

    public ReadResult(long size, boolean complete, byte[] data) {
        this.size = size;
        this.complete = complete;
        this.data = data;
    }
}
