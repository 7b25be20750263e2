/*
 * Reads an emoji metadata table in place from a buffer, counting its items and pointing a reusable
 * MetadataItem at one of them.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * The emoji metadata list of an emoji font, read in place from the font's buffer: offset is the
 * table's position, base its field table and value the field table's size.
 */
public final class MetadataBlock {
    public ByteBuffer buffer;
    public int offset;
    public int base;
    public int value;

    /** Where field id (a field-table offset: 6 is the item list) starts, or 0 when absent. */
    public int fieldOffset(int id) {
        // An id at or past the field table's size reads as absent.
        return id < value ? buffer.getShort(base + id) : 0;
    }

    public int itemCount() {
        int field = fieldOffset(6);
        if (field == 0) {
            return 0;
        }
        int start = field + offset;
        // The int at start is the list's distance from start, and the int found there is the item
        // count.
        return buffer.getInt(start + buffer.getInt(start));
    }

    /** Points item at the item with the given index and returns it, or null without a list. */
    public MetadataItem item(MetadataItem item, int index) {
        int field = fieldOffset(6);
        if (field == 0) {
            return null;
        }
        int start = field + offset;
        // The step skips the 4-byte count, and each entry is an int offset relative to the entry
        // itself: with start 108 holding 12, item 2's entry is at 132. index is not checked
        // against itemCount.
        int entry = start + buffer.getInt(start) + 4 + index * 4;
        item.assign(entry + buffer.getInt(entry), buffer);
        return item;
    }
}
