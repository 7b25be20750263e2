/*
 * Thin wrappers over StatusUtils. annotate, annotateField and of are identical one-entry map
 * builders. build and register are identical unmodifiable copies. nest, nestField and withDepth
 * each make the same copy, then return the int wrapped as ProxyMarker, FieldInfo or
 * DescriptorFlag.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds field property maps the way StatusUtils does: one tag per map under its annotation
 * type, each level numbered after a copy of the map below it.
 */
public abstract class Descriptors {

    public static HashMap annotate(Class type, Object value) {
        return StatusUtils.singletonMapOf(type, value);
    }

    public static HashMap annotateField(Class type, Object value) {
        return StatusUtils.singletonMapOf(type, value);
    }

    public static HashMap of(Class type, Object value) {
        return StatusUtils.singletonMapOf(type, value);
    }

    public static ProxyMarker nest(HashMap map, int value) {
        // The copy is made and then discarded in all three wrapping methods; the result holds only
        // value.
        StatusUtils.copyAsUnmodifiable(map);
        return new ProxyMarker(value);
    }

    public static FieldInfo nestField(HashMap map, int value) {
        StatusUtils.copyAsUnmodifiable(map);
        return new FieldInfo(value);
    }

    public static DescriptorFlag withDepth(HashMap map, int value) {
        StatusUtils.copyAsUnmodifiable(map);
        return new DescriptorFlag(value);
    }

    public static Map build(HashMap map) {
        return StatusUtils.copyAsUnmodifiable(map);
    }

    public static Map register(HashMap map) {
        return StatusUtils.copyAsUnmodifiable(map);
    }
}
