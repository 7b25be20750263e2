/*
 * Function that ignores its input and, for any kind, returns a new TokenCursor built over the
 * stored string array.
 */
package unnamed;

import java.util.function.Function;

public final class LineParserFunction implements Function {
    public final int kind;
    public final String[] values;

    public LineParserFunction(String[] data, int kind) {
        this.kind = kind;
        this.values = data;
    }

    @Override
    public final Object apply(Object input) {
        int kind = this.kind;
        String[] data = this.values;
        // The cast still throws ClassCastException when the input is not a String.
        String trimmedInput = (String) input;
        switch (kind) {
            case 0:
                return new TokenCursor(data);
            default:
                return new TokenCursor(data);
        }
    }
}
