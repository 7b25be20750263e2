/*
 * Inner nodes start with all 256 slots empty, and HuffmanTables fills them.
 */
package unnamed;

/**
 * A node of the HPACK Huffman decoding tree. An inner node has 256 children, one for each next
 * byte of input; a leaf has none and gives a symbol and how many bits of its byte the code used.
 */
public final class HuffmanNode {
    public final HuffmanNode[] children;
    public final int symbol;
    public final int bitLength;

    public HuffmanNode() {
        this.children = new HuffmanNode[256];
        this.symbol = 0;
        this.bitLength = 0;
    }

    public HuffmanNode(int symbol, int bits) {
        this.children = null;
        this.symbol = symbol;
        // bitLength is the code length modulo 8, with 8 for an exact multiple. A 13-bit code uses
        // 5 bits of its last byte, and an 8-bit code uses all 8.
        int remainder = bits & 7;
        this.bitLength = remainder == 0 ? 8 : remainder;
    }
}
