/*
 * Serializes byte-string keys and their int values into a flat trie of 4-byte ints through one
 * recursive method. Each call writes one node for a key range and builds its children in a
 * separate Buffer2 that is appended right after the node, so child offsets count from base plus
 * the ints already written. A slot holds either a key's value or a negated child offset.
 */
package unnamed;

import java.util.ArrayList;

public abstract class TrieWriter {

    // Writes the node for keys [start, end) that share their first depth bytes; child node offsets are stored negated.
    public static final void building(long base, Buffer2 buffer, int depth, ArrayList keyEntries, int start, int end, ArrayList intList) {
        if (start >= end) {
            AppLog.reportIllegalArgument("Failed requirement.");
            return;
        }

        for (int i = start; i < end; i++) {
            ByteString entry = (ByteString) keyEntries.get(i);
            if ((long) entry.size() < (long) depth) {
                AppLog.reportIllegalArgument("Failed requirement.");
                return;
            }

        }

        ByteString kb = (ByteString) keyEntries.get(start);
        ByteString ke = (ByteString) keyEntries.get(end - 1);
        int keyValue = -1;
        int begin = start;
        // The first key ends exactly at depth, so its value becomes this node's keyValue
        // (otherwise -1) and it is skipped before branching.
        if ((long) depth == (long) kb.size()) {
            keyValue = ((Number) intList.get(start)).intValue();
            ByteString next = (ByteString) keyEntries.get(begin + 1);
            kb = next;
            begin = begin + 1;
        }

        // Differing first and last bytes mean the range splits here into a select node; otherwise
        // all keys share that byte and a scan node is written.
        if (kb.getByte(depth) != ke.getByte(depth)) {
            int count = 1;
            // Counts runs of equal bytes at depth between neighbours, which equals the
            // distinct-byte count when keyEntries is sorted.
            for (int i = begin + 1; i < end; i++) {
                ByteString previous = (ByteString) keyEntries.get(i - 1);
                if (previous.getByte(depth) != ((ByteString) keyEntries.get(i)).getByte(depth)) {
                    count++;
                }
            }

            // Offset in ints where children start: a header of 2, then count labels and count
            // slots; with base 0, an empty buffer and 3 branches this gives 0 + 0 + 2 + 6 = 8.
            long childBase = base + (long)(buffer.size() / 4L) + 2 + ((long) count) * 2;
            buffer.writeInt(count);
            buffer.writeInt(keyValue);

            int i = begin;
            while (i < end) {
                byte val = ((ByteString) keyEntries.get(i)).getByte(depth);
                if (i != begin) {
                    byte previousByte = ((ByteString) keyEntries.get(i - 1)).getByte(depth);
                    if ((long) val == (long) previousByte) {
                        i++;
                        continue;
                    }
                }

                buffer.writeInt(val & 255);
                i++;
            }

            Buffer2 childBuffer = new Buffer2();
            int j = begin;
            while (j < end) {
                byte current = ((ByteString) keyEntries.get(j)).getByte(depth);
                int label = j + 1;
                for (int m = j + 1; m < end; m++) {
                    byte candidate = ((ByteString) keyEntries.get(m)).getByte(depth);
                    if ((long) current != (long) candidate) {
                        label = m;
                        break;
                    }

                    label = end;
                }

                // A run of one key that ends right after this byte stores its value in the slot;
                // any other run gets a negated offset and a child built at depth + 1.
                if (j + 1 == label && (long)(depth + 1) == (long) ((ByteString) keyEntries.get(j)).size()) {
                    buffer.writeInt(((Number) intList.get(j)).intValue());
                }

                else {
                    buffer.writeInt((int) (childBuffer.size() / 4L + childBase) * -1);
                    building(childBase, childBuffer, depth + 1, keyEntries, j, label, intList);
                }

                j = label;
            }

            buffer.writeAll(childBuffer);
            return;
        }

        ByteString key = kb;
        ByteString endKey = ke;
        int ndepth = depth;
        int min = Math.min(key.size(), endKey.size());
        int diff = 0;
        int k = ndepth;
        while (k < min) {
            byte a = key.getByte(k);
            byte b = endKey.getByte(k);
            if ((long) a != (long) b) {
                break;
            }

            diff++;
            k++;
        }

        // Scan layout is a header of 2, then diff bytes and one slot.
        long childBase = base + (long)(buffer.size() / 4L) + 2 + (long) diff + 1;
        buffer.writeInt(-diff);
        buffer.writeInt(keyValue);

        int i = ndepth;
        while (i < ndepth + diff) {
            buffer.writeInt(key.getByte(i) & 255);
            i++;
        }

        // If more than one key is left, a child node continues at depth + diff; a single key must
        // end exactly there so its value fills the slot, and anything else is reported as an
        // illegal state.
        if (begin + 1 != end) {
            Buffer2 childBuffer2 = new Buffer2();
            buffer.writeInt((int) (childBuffer2.size() / 4L + childBase) * -1);
            building(childBase, childBuffer2, ndepth + diff, keyEntries, begin, end, intList);
            buffer.writeAll(childBuffer2);
            return;
        }

        if ((long)(ndepth + diff) == (long) ((ByteString) keyEntries.get(begin)).size()) {
            buffer.writeInt(((Number) intList.get(begin)).intValue());
            return;
        }

        AppLog.reportIllegalState("Check failed.");
    }
}
