/*
 * Kotlin-style range helpers: step rebuilds a range as a progression with a new positive step, and
 * until builds an inclusive range ending one below to.
 */
package unnamed;

public abstract class ProgressionKt {
        public static NumberProgression step(IntRangeImpl range, int stepSize) {
            range.getClass();
            if (stepSize > 0) {
                // The sign follows the range's own step, so a range with step -1 and stepSize 3
                // gets step -3.
                return new NumberProgression(range.lower, range.upper, range.step > 0 ? stepSize : -stepSize);
            }
            throw new IllegalArgumentException("Step must be positive, was: " + stepSize + ".");
        }

        public static IntRangeImpl until(int from, int to) {
            // Integer.MIN_VALUE has no predecessor, so EMPTY is returned instead of computing to -
            // 1; until(2, 5) gives 2..4.
            if (to <= Integer.MIN_VALUE) {
                IntRangeImpl empty = IntRangeImpl.EMPTY;
                return IntRangeImpl.EMPTY;
            }
            return new IntRangeImpl(from, to - 1, 1);
        }
    }
