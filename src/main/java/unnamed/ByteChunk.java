/*
 * Holds a byte array together with its type, offset and size in final fields; length is copied
 * from the array when it is constructed.
 */
package unnamed;

public final class ByteChunk {
    public final byte[] data;
    public final int type;
    public final long offset;
    public final int length;
    public final long size;

    public ByteChunk(int type, long offset, long size, byte[] bytes) {
        this.data = bytes;
        this.type = type;
        this.offset = offset;
        this.length = bytes.length;
        this.size = size;
    }
}
