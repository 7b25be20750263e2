/*
 * Holds a progression's bounds and step and answers only whether it contains any value.
 */
package unnamed;

/** An arithmetic progression of ints from lower to upper (inclusive) by step. */
public class NumberProgression {
    public final int lower;
    public final int upper;
    public final int step;

    public NumberProgression(int lower, int upper, int step) {
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.lower = lower;
        this.upper = upper;
        this.step = step;
    }

    public boolean isEmpty() {
        // Empty when the bounds run against the step's direction: (1, 5, 2) is not empty, (5, 1,
        // 1) is empty, (5, 1, -1) is not.
        return step > 0 ? lower > upper : lower < upper;
    }
}
