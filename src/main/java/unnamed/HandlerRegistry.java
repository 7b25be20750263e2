/*
 * Thin static wrappers over StatusUtils. withIndex makes an unmodifiable copy of the map, discards
 * it, and returns a HandlerFactory that holds only value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds field property maps the way StatusUtils does: one tag per map under its annotation
 * type, each level numbered after a copy of the map below it.
 */
public abstract class HandlerRegistry {

    public static HashMap bind(Class type, Object value) {
        return StatusUtils.singletonMapOf(type, value);
    }

    public static HandlerFactory withIndex(HashMap map, int value) {
        StatusUtils.copyAsUnmodifiable(map);
        return new HandlerFactory(value);
    }

    public static Map register(HashMap map) {
        // Returns the unmodifiable copy StatusUtils makes.
        return StatusUtils.copyAsUnmodifiable(map);
    }
}
