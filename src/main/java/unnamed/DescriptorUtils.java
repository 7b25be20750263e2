/*
 * Thin wrappers over StatusUtils for building a field property map. One wraps a value in a
 * one-entry map keyed by class. One makes an unmodifiable copy. withTag turns a map and an int
 * into a FieldInfo.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds field property maps the way StatusUtils does: one tag per map under its annotation
 * type, each level numbered after a copy of the map below it.
 */
public abstract class DescriptorUtils {

    public static HashMap singletonMapOfClass(Class type, Object value) {
        return StatusUtils.singletonMapOf(type, value);
    }

    public static FieldInfo withTag(HashMap map, int value) {
        // The copy's result is not kept; the returned FieldInfo holds only value.
        StatusUtils.copyAsUnmodifiable(map);
        return new FieldInfo(value);
    }

    public static Map copyAsUnmodifiable(HashMap map) {
        return StatusUtils.copyAsUnmodifiable(map);
    }
}
