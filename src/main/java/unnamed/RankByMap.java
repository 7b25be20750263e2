/*
 * Looks up each LanguageInfo's code in map and returns the stored Integer as the sort key.
 */
package unnamed;

import java.util.Map;
import java.util.function.ToIntFunction;

/**
 * Sort key read from a map by language code. Kind 0 is the recently-used rank, where a language
 * without one sorts after all ranked ones; kind 1 is the region weight, 0 when absent.
 */
public final class RankByMap implements ToIntFunction {
    public final int kind;
    public final Map map;

    public RankByMap(int kind, Map map) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final int applyAsInt(Object value) {
        Object rank = map.get(((LanguageInfo) value).code);
        if (rank == null) {
            // A missing entry sorts last under kind 0 and as weight 0 under any other kind. For
            // example, with map {fr=2}, the code de gets Integer.MAX_VALUE under kind 0 and 0
            // under kind 1.
            return kind == 0 ? Integer.MAX_VALUE : 0;
        }
        // A value stored as anything other than Integer throws ClassCastException here.
        return (Integer) rank;
    }
}
