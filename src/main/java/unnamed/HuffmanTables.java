/*
 * Builds the decoding tree once, when the class loads. For each of the 256 symbols it asks
 * okhttp's Huffman encoder for the code and its length, then inserts that code into ROOT one byte
 * per level.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.internal.http2.Huffman;
import okio.Buffer;

/** The HPACK Huffman decoding tree, built from the codes okhttp's encoder writes. */
public final class HuffmanTables {
    public static final HuffmanNode ROOT = new HuffmanNode();

    static {
        for (int symbol = 0; symbol < 256; symbol++) {
            byte[] eight = new byte[8];
            Arrays.fill(eight, (byte) symbol);
            // Eight copies of a code of n bits fill exactly n bytes, so this is the code's length.
            int length = Huffman.INSTANCE.encodedLength(okio.ByteString.of(eight));
            Buffer encoded = new Buffer();
            try {
                // One symbol encodes to its code padded up to whole bytes. HPACK codes are at most
                // 30 bits, so the bytes fit in a long.
                Huffman.INSTANCE.encode(okio.ByteString.of((byte) symbol), encoded);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            long bits = 0L;
            byte[] bytes = encoded.readByteArray();
            for (byte b : bytes) {
                bits = (bits << 8) | (b & 0xff);
            }
            // Shifting right by the padding width drops the padding; a 5-bit code in one byte
            // shifts by 3.
            addCode(symbol, (int) (bits >>> (bytes.length * 8 - length)), length);
        }
    }

    private static void addCode(int symbol, int code, int codeLength) {
        HuffmanNode terminal = new HuffmanNode(symbol, codeLength);
        HuffmanNode current = ROOT;
        // Each full byte of a longer code selects or creates an inner node. A 13-bit code walks
        // one level and leaves 5 bits.
        while (codeLength > 8) {
            codeLength -= 8;
            int i = (code >>> codeLength) & 0xff;
            if (current.children[i] == null) {
                current.children[i] = new HuffmanNode();
            }
            current = current.children[i];
        }
        int shift = 8 - codeLength;
        int start = (code << shift) & 0xff;
        // The last bits are left-aligned in the byte, and every slot they prefix gets the leaf. A
        // 5-bit code 10101 fills slots 168 through 175, whatever the 3 trailing bits are.
        Arrays.fill(current.children, start, start + (1 << shift), terminal);
    }

    private HuffmanTables() {
    }
}
