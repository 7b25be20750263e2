/*
 * Builds the text of an error for a position outside its range.
 */
package unnamed;

public abstract class Messages {
    // Message for a position outside 0..size, e.g. "index (5) must not be greater than size (3)".
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return desc + " (" + index + ") must not be negative";
        }
        // size is checked only for a non-negative index, and the returned text assumes the caller
        // already knows that index exceeds size.
        if (size < 0) {
            throw new IllegalArgumentException("negative size: " + size);
        }
        return desc + " (" + index + ") must not be greater than size (" + size + ")";
    }
}
