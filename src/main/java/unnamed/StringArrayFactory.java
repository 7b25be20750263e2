/*
 * IntFunction that returns a new String array of the given length. Every kind branch, the default
 * included, does the same, and a negative length throws NegativeArraySizeException.
 */
package unnamed;

import java.util.function.IntFunction;

public final class StringArrayFactory implements IntFunction {
    public final int kind;

    public StringArrayFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(int i) {
        switch (this.kind) {
            case 0:
                return new String[i];
            case 1:
                return new String[i];
            case 2:
                return new String[i];
            case 3:
                return new String[i];
            case 4:
                return new String[i];
            case 5:
                return new String[i];
            case 6:
                return new String[i];
            default:
                return new String[i];
        }
    }
}
