/*
 * The abstract base for byte sequences, with a shared empty instance, range checking for
 * sub-ranges, and a content hash that is computed once and then cached.
 */
package unnamed;

public abstract class ByteSequence {
    public static final ByteSequence EMPTY = new ArrayByteSequence(new byte[0]);
    public int hash;

    public abstract byte byteAt(int index);

    public abstract byte internalByteAt(int index);

    public abstract int size();

    public final Object valueAt(int index) {
        return byteAt(index);
    }

    // Checks that start..end lies within a sequence of the given size and returns its length.
    public static int checkRange(int start, int end, int size) {
        int length = end - start;
        // A negative start, end, length or size minus end sets the sign bit of the OR. For
        // example, start 2, end 5 and size 4 give size minus end of -1, so the slow path picks a
        // message.
        if ((start | end | length | (size - end)) >= 0) {
            return length;
        }
        if (start < 0) {
            throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
        }
        if (end < start) {
            throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + start + ", " + end);
        }
        throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
    }

    @Override
    public final int hashCode() {
        int h = hash;
        // A hash of 0 means not yet computed, so a result that really is 0 is stored as 1, which
        // keeps it from being recomputed on every call.
        if (h == 0) {
            int size = size();
            h = size;
            for (int i = 0; i < size; i++) {
                // Starts from the size and folds in each byte times 31. For the bytes {1, 2}:
                // (2*31+1)*31+2 = 1955.
                h = h * 31 + internalByteAt(i);
            }
            if (h == 0) {
                h = 1;
            }
            hash = h;
        }
        return h;
    }
}
