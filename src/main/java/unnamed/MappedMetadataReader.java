/*
 * Finds a metadata block inside a memory-mapped font file. It walks the big-endian table directory
 * to find the 'meta' table, then walks that table's data maps for an emoji tag, and returns a
 * MetadataBlock over the little-endian data found there. Each failure logs "Cannot read metadata."
 * and returns null.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public abstract class MappedMetadataReader {
    public static MetadataBlock readMetadata(MappedByteBuffer buffer) {
        // Works on a duplicate so the caller's buffer keeps its position and byte order; the
        // result later holds this duplicate switched to little-endian.
        ByteBuffer source = buffer.duplicate();
        source.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) source).position(source.position() + 4);
        // Reads the table count as an unsigned 16-bit value; more than 100 is treated as
        // unreadable.
        long count = (long) (source.getShort() & 65535);
        if (count <= 100) {
            ((Buffer) source).position(source.position() + 6);
            long offset = -1;
            long index = 0;
            while (true) {
                if (index >= count) {
                    break;
                }
                int marker = source.getInt();
                ((Buffer) source).position(source.position() + 4);
                long nextOffset = (long) source.getInt();
                // Masking keeps the offset unsigned, so 0x80000000 becomes 2147483648 rather than
                // a negative number.
                long nextOffset2 = nextOffset & 0xffffffffL;
                ((Buffer) source).position(source.position() + 4);
                // 'meta' table tag
                if (1835365473 == marker) {
                    offset = nextOffset2;
                    break;
                }
                index++;
            }
            if (offset != -1) {
                ((Buffer) source).position(source.position() + (int) (offset - source.position()));
                ((Buffer) source).position(source.position() + 12);
                long tableCount = source.getInt() & 0xffffffffL;
                for (int index2 = 0; index2 < tableCount; index2++) {
                    int type = source.getInt();
                    long blockOffset = source.getInt() & 0xffffffffL;
                    source.getInt();
                    // 'Emji' or 'emji' metadata tags
                    if (1164798569 == type || 1701669481 == type) {
                        ((Buffer) source).position((int) (blockOffset + offset));
                        MetadataBlock result = new MetadataBlock();
                        source.order(ByteOrder.LITTLE_ENDIAN);
                        // The first int is read without moving the position and gives the distance
                        // to a root: with position 1000, size 24 and the int 8 stored at 1024,
                        // offset is 1024, base is 1016, and value is the short at 1016.
                        int size = source.getInt(source.position());
                        int end = source.position() + size;
                        result.buffer = source;
                        result.offset = end;
                        result.base = end - source.getInt(end);
                        result.value = source.getShort(result.base);
                        return result;
                    }
                }
            }
            AppLog.logError("Cannot read metadata.");
            return null;
        }
        AppLog.logError("Cannot read metadata.");
        return null;
    }
}
