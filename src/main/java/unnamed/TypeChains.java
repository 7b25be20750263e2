/*
 * link, at and finish hand their work to StatusUtils; at returns a ChainSeed holding value after
 * passing map to copyAsUnmodifiable, and finish returns that copy.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds field property maps the way StatusUtils does: one tag per map under its annotation
 * type, each level numbered after a copy of the map below it.
 */
public abstract class TypeChains {

    public static HashMap link(Class type, Object value) {
        return StatusUtils.singletonMapOf(type, value);
    }

    public static ChainSeed at(HashMap map, int value) {
        StatusUtils.copyAsUnmodifiable(map);
        return new ChainSeed(value);
    }

    public static Map finish(HashMap map) {
        return StatusUtils.copyAsUnmodifiable(map);
    }
}
