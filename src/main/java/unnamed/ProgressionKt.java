package unnamed;

public abstract class ProgressionKt {
        public static IntProgression step(IntRange range, int stepSize) {
            range.getClass();
            if (stepSize > 0) {
                return new IntProgression(range.first, range.last, range.step > 0 ? stepSize : -stepSize);
            }
            throw new IllegalArgumentException("Step must be positive, was: " + stepSize + ".");
        }

        public static IntRange until(int from, int to) {
            if (to <= Integer.MIN_VALUE) {
                IntRange empty = IntRange.EMPTY;
                return IntRange.EMPTY;
            }
            return new IntRange(from, to - 1, 1);
        }
    }
