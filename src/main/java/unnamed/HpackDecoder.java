/*
 * HPACK header decoder that reads prefixed integers and plain or Huffman-coded strings from a
 * buffered source, and keeps a dynamic table. The table fills its array from the end toward index
 * 0: headCursor is the next free slot, the newest entry sits at headCursor+1 and the oldest at the
 * last index. insertEntry evicts from the end to stay within maxSize bytes before adding at
 * headCursor, and getEntry maps indices past the static table into this array.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public final class HpackDecoder {
    /**
     * Receives each inserted entry in order, including one too large for the table.
     */
    public final ArrayList<HpackEntry> entries = new ArrayList();
    public final BufferedLineReader source;

    public int maxSize = 4096;
    public HpackEntry[] dynamicTable;
    public int headCursor;
    public int dynamicCount;
    public int dynamicSize;

    public HpackDecoder(ContinuationSource source) {
        this.source = new BufferedLineReader(source);
        dynamicTable = new HpackEntry[8];
        // When the table is empty, the cursor sits on the last slot, so the first insert lands
        // there.
        headCursor = dynamicTable.length - 1;
    }

    /**
     * Walks from the oldest entry toward the newest, subtracting sizes until bytesToRecover is no
     * longer positive. For example, needing 60 with oldest sizes 50 then 40 evicts both. A
     * non-positive request evicts nothing and returns 0.
     */
    public final int evictEntries(int bytesToRecover) {
        int entriesToEvict = 0;
        if (bytesToRecover > 0) {
            for (int j = dynamicTable.length - 1;
                 j >= headCursor && bytesToRecover > 0;
                 j--) {
                bytesToRecover -= dynamicTable[j].size;
                dynamicSize -= dynamicTable[j].size;
                dynamicCount--;
                entriesToEvict++;
            }
            // dynamicCount has already been reduced to the survivors, which are shifted toward the
            // end by the evicted count.
            System.arraycopy(
                    dynamicTable,
                    headCursor + 1,
                    dynamicTable,
                    headCursor + 1 + entriesToEvict,
                    dynamicCount);
            headCursor += entriesToEvict;
            return entriesToEvict;
        }
        return entriesToEvict;
    }

    public final ByteString getEntry(int index) throws IOException {
        if (index <= -1 || index > StaticTable.ENTRIES.length - 1) {
            // Indices past the static table count from the newest entry: with a static table of n
            // entries, index n maps to headCursor+1. Negative indices also take this path, and the
            // error message reports index+1.
            int dynamicIndex = headCursor + 1 + (index - StaticTable.ENTRIES.length);
            if (dynamicIndex < 0 || dynamicIndex >= dynamicTable.length) {
                throw new IOException("Header index too large " + (index + 1));
            }
            return dynamicTable[dynamicIndex].name;
        }
        return StaticTable.ENTRIES[index].name;
    }

    public final void insertEntry(HpackEntry entry) {
        entries.add(entry);
        int delta = entry.size;
        int maxSize = this.maxSize;
        // An entry larger than maxSize empties the whole table and is not stored in it.
        if (delta > maxSize) {
            Arrays.fill(dynamicTable, 0, dynamicTable.length, null);
            headCursor = dynamicTable.length - 1;
            dynamicCount = 0;
            dynamicSize = 0;
        } else {
            // Frees just enough bytes that dynamicSize+delta fits in maxSize; a non-positive
            // amount evicts nothing.
            evictEntries(dynamicSize + delta - maxSize);
            int newCount = 1 + dynamicCount;
            HpackEntry[] table = dynamicTable;
            // The table is full here, with the cursor at -1. The doubled array gets the old
            // entries in its upper half, and the cursor is set to the old length minus 1, just
            // below them; for example, 8 slots grow to 16, entries move to 8–15 and the cursor
            // goes to 7.
            if (newCount > table.length) {
                HpackEntry[] grownTable = new HpackEntry[(table.length * 2)];
                System.arraycopy(table, 0, grownTable, table.length, table.length);
                headCursor = dynamicTable.length - 1;
                dynamicTable = grownTable;
            }
            int slot = headCursor;
            headCursor = slot - 1;
            dynamicTable[slot] = entry;
            dynamicCount++;
            dynamicSize += delta;
        }
    }

    public final ByteString readString() {
        BufferedLineReader bufferedSource = source;
        int firstByte = bufferedSource.readByte() & 0xff;
        // The high bit of the first byte flags Huffman coding, and the low 7 bits start the
        // length.
        boolean huffmanDecode = (firstByte & 128) == 128;
        int length = readInt(firstByte, 127);
        if (huffmanDecode) {
            Buffer2 buffer = new Buffer2();
            HuffmanNode root = HuffmanTables.ROOT;
            HuffmanNode node = root;
            int accumulator = 0;
            int accumulatorBits = 0;
            for (int byteIndex = 0; byteIndex < length; byteIndex++) {
                // Only the low bits still in use matter; older bits fall off the top of the int.
                accumulator = (bufferedSource.readByte() & 255) | (accumulator << 8);
                accumulatorBits += 8;
                while (accumulatorBits >= 8) {
                    HuffmanNode[] children = node.children;
                    // Looks up the next 8 unread bits. A leaf consumes only its own bitLength
                    // bits, while an inner node consumes all 8 and the walk continues from it.
                    node = children[(accumulator >>> (accumulatorBits - 8)) & 255];
                    if (node.children == null) {
                        buffer.writeByte(node.symbol);
                        accumulatorBits -= node.bitLength;
                        node = root;
                    } else {
                        accumulatorBits -= 8;
                    }
                }
            }
            while (accumulatorBits > 0) {
                HuffmanNode[] children = node.children;
                // Left-aligns the remaining bits into an 8-bit window. The loop stops at an inner
                // node or a code longer than the bits left, which treats those bits as padding.
                HuffmanNode leaf = children[(accumulator << (8 - accumulatorBits)) & 255];
                int bitLength = leaf.bitLength;
                if (leaf.children != null || bitLength > accumulatorBits) {
                    break;
                }
                buffer.writeByte(leaf.symbol);
                accumulatorBits -= bitLength;
                node = root;
            }
            return buffer.readByteString(buffer.size());
        }
        return bufferedSource.readByteString(length);
    }

    /**
     * Reads an HPACK prefixed integer: a prefix below the mask is the value itself, otherwise each
     * following byte adds 7 bits, lowest first, while its high bit is set. With mask 31 and bytes
     * 31, 154, 10 the result is 31+26+(10<<7)=1337.
     */
    public final int readInt(int firstByte, int prefixMask) {
        int prefix = firstByte & prefixMask;
        if (prefix < prefixMask) {
            return prefix;
        }
        int result = prefixMask;
        int shift = 0;
        while (true) {
            int b = source.readByte() & 0xff;
            if ((b & 128) == 0) {
                return result + (b << shift);
            }
            result += (b & 127) << shift;
            shift += 7;
        }
    }
}
