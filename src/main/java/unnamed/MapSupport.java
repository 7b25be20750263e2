/*
 * Static forwarders to StatusUtils: each call passes its arguments unchanged and returns
 * StatusUtils' result.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds field property maps the way StatusUtils does: one tag per map under its annotation
 * type, each level numbered after a copy of the map below it.
 */
public abstract class MapSupport {

    public static HashMap singletonMapOf(Class type, Object value) {
        return StatusUtils.singletonMapOf(type, value);
    }

    public static Map rebuildList(HashMap map) {
        return StatusUtils.copyAsUnmodifiable(map);
    }
}
