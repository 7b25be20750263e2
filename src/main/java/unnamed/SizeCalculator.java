/*
 * Counts 7-bit groups to size a varint; 300 needs two bytes.
 */
package unnamed;

public abstract class SizeCalculator {

    /**
     * Bytes taken by value as an unsigned varint, 1 to 5.
     */
    public static int sizeOf(int value) {
        int size = 1;
        while ((value & ~0x7F) != 0) {
            // The unsigned shift lets negative values finish, always at 5.
            value >>>= 7;
            size++;
        }
        return size;
    }
}
