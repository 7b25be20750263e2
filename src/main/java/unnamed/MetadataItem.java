/*
 * Views one emoji entry of the metadata list in place; assign repoints the same object at another
 * entry so it can be reused.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * One emoji of the metadata list, read in place: field 4 is its code point id, 12 its width,
 * 14 its height and 16 its code point sequence.
 */
public final class MetadataItem {
    public ByteBuffer bb;
    public int bbPos;
    private int fieldTable;
    private int fieldTableSize;

    public void assign(int position, ByteBuffer buffer) {
        this.bb = buffer;
        this.bbPos = position;
        // The int at the item's position is subtracted to find its field table, whose first short
        // is the table's size.
        this.fieldTable = position - buffer.getInt(position);
        this.fieldTableSize = buffer.getShort(fieldTable);
    }

    /** Where field id starts relative to bbPos, or 0 when the item lacks it. */
    public int fieldOffset(int id) {
        return id < fieldTableSize ? bb.getShort(fieldTable + id) : 0;
    }

    /** Entry i of the code point list in field 16, or 0 when the item has no list. */
    public int codepoint(int i) {
        int field = fieldOffset(16);
        if (field == 0) {
            return 0;
        }
        int start = field + bbPos;
        // The list layout matches MetadataBlock: skip the 4-byte count at the list start, then
        // step 4 bytes per entry; i is not bounds-checked.
        return bb.getInt(start + bb.getInt(start) + 4 + i * 4);
    }

    public int id() {
        int field = fieldOffset(4);
        // A zero result cannot tell a missing field from a stored zero.
        return field != 0 ? bb.getInt(field + bbPos) : 0;
    }
}
