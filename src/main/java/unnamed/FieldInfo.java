/*
 * Implements the ProtoField annotation as a plain object, so a field's number can be built at run
 * time and stored where ProtoField annotations are looked up. It also carries the map helpers
 * shared by the other field builders: a one-entry map, a sealed copy, and a numbered field.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * A field's tag number, stored in the field's property map under ProtoField.class.
 */
public final class FieldInfo implements ProtoField {
    public final int number;

    public FieldInfo(int number) {
        this.number = number;
    }

    @Override
    public final int number() {
        return number;
    }

    @Override
    public final FixedPointMode encoding() {
        // Always the default encoding, whatever the number.
        return FixedPointMode.DEFAULT;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        // Reports ProtoField as its annotation type, so lookups keyed by that type treat it like a
        // real annotation.
        return ProtoField.class;
    }

    public static HashMap withType(Class type, Object value) {
        return StatusUtils.singletonMapOf(type, value);
    }

    /**
     * Returns a NumberedField rather than a FieldInfo; the map only passes through
     * copyAsUnmodifiable.
     */
    public static NumberedField withFieldNumber(HashMap map, int value) {
        StatusUtils.copyAsUnmodifiable(map);
        return new NumberedField(value);
    }

    public static Map build(HashMap map) {
        return StatusUtils.copyAsUnmodifiable(map);
    }
}
