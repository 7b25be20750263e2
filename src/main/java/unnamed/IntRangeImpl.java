/*
 * contains ignores step and checks only the inclusive bounds.
 */
package unnamed;

/** A range of ints, lower to upper inclusive. */
public final class IntRangeImpl extends NumberProgression {
    /**
     * lower is 1 and upper is 0, so contains is false for every value.
     */
    public static final IntRangeImpl EMPTY = new IntRangeImpl(1, 0, 1);

    public IntRangeImpl(int lower, int upper, int step) {
        super(lower, upper, step);
    }

    public boolean contains(int value) {
        return lower <= value && value <= upper;
    }
}
