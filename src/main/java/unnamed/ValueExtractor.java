/*
 * Extracts a double from an object according to a fixed kind, reading a score, a value or a
 * position; the object's type must match the kind or the cast fails.
 */
package unnamed;

import java.util.function.ToDoubleFunction;

public final class ValueExtractor implements ToDoubleFunction {
    public final int kind;

    public ValueExtractor(int i) {
        this.kind = i;
    }

    @Override
    public final double applyAsDouble(Object obj) {
        double top;
        int i = this.kind;
        switch (i) {
            case 0:
                top = ((ScoredValue) obj).value;
                break;
            case 1:
                top = ((TextBox) obj).score;
                break;
            case 2:
                top = ((ScoredCandidate) obj).score;
                break;
            case 3:
                top = ((TextBlock) obj).bounds.top;
                break;
            case 4:
                top = ((TextBlock) obj).bounds.left;
                break;
            default:
                // Any kind other than 0 to 4 passes the Clip's weights to TextTracker.toBounds and
                // returns index 1 of the result.
                top = TextTracker.toBounds(((Clip) obj).weights)[1];
                break;
        }
        return top;
    }
}
