/*
 * Bundles a caller-supplied array with a limit that may be below the array length; position starts
 * at 0, and writers advance it up to limit.
 */
package unnamed;

// Output into a byte array of a fixed length; position is the next index to write.
public final class ArrayOutput {
    public final byte[] buffer;
    public final int limit;
    public int position;

    public ArrayOutput(byte[] buffer, int limit) {
        this.buffer = buffer;
        this.limit = limit;
    }
}
