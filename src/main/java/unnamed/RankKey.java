/*
 * Maps the code "en" to 0 and every other code to 1, so English sorts first when lower keys come
 * first. A null code throws.
 */
package unnamed;

import java.util.function.ToIntFunction;

/**
 * First sort key of the language list: English, the pinned language, comes before every other.
 */
public final class RankKey implements ToIntFunction {
    public final int kind;

    public RankKey(int kind) {
        this.kind = kind;
    }

    @Override
    public final int applyAsInt(Object value) {
        return ((LanguageInfo) value).code.equals("en") ? 0 : 1;
    }
}
