/*
 * Shared constant arrays: the powers of two from 1 to 16, and a zero-length long array.
 */
package unnamed;

public abstract class ArrayConstants {
    public static final int[] POWERS_OF_TWO = {1, 2, 4, 8, 16};
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
}
