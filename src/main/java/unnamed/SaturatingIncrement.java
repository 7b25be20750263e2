/*
 * Adds one, treating negatives as zero and holding Integer.MAX_VALUE: -5 gives 1, MAX stays MAX.
 */
package unnamed;

import java.util.function.IntUnaryOperator;

public final class SaturatingIncrement implements IntUnaryOperator {
    @Override
    public final int applyAsInt(int i) {
        return i == Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(0, i) + 1;
    }
}
