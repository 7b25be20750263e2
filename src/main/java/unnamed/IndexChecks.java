/*
 * Each check throws IndexOutOfBoundsException with a message naming the bad values. The element
 * and position checks return the index when it passes.
 */
package unnamed;

/**
 * Index checks for the read-only lists.
 */
public final class IndexChecks {
    public static int checkElementIndex(int index, int size) {
        // An element index must be below size, while a position may equal it; with size 3,
        // elements 0 to 2 pass and positions 0 to 3 pass.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(index < 0 ? "index (" + index + ") must not be negative" : "index (" + index + ") must be less than size (" + size + ")");
        }
        return index;
    }

    public static int checkIndex(int index, int size) {
        return checkElementIndex(index, size);
    }

    public static int checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(Messages.badPositionIndex(index, size, "index"));
        }
        return index;
    }

    public static void checkFromToIndex(int start, int end, int size) {
        // Empty ranges are allowed: start equal to end passes, and so does start 3, end 3 with
        // size 3.
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }
}
