/*
 * Implements the FieldMeta annotation interface as a plain object, so a tag number chosen at
 * runtime can stand where an annotation instance is expected. annotationType reports FieldMeta,
 * and policy is always FixedPointMode.DEFAULT.
 */
package unnamed;

import java.lang.annotation.Annotation;

/**
 * A field's tag number, stored in the field's property map under FieldMeta.class.
 */
public final class BinaryAnnotation implements FieldMeta {
    public final int value;

    public BinaryAnnotation(int value) {
        this.value = value;
    }

    @Override
    public final int value() {
        return value;
    }

    @Override
    public final FixedPointMode policy() {
        return FixedPointMode.DEFAULT;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return FieldMeta.class;
    }
}
