/*
 * A plain object that plays the ProtoField annotation. number returns the given tag, encoding
 * always returns DEFAULT, and annotationType reports ProtoField.class, so code that looks up
 * annotations by type treats this object as a ProtoField.
 */
package unnamed;

import java.lang.annotation.Annotation;

/**
 * A field's tag number, stored in the field's property map under ProtoField.class.
 */
public final class ProtoFieldTag implements ProtoField {
    public final int number;

    public ProtoFieldTag(int number) {
        this.number = number;
    }

    @Override
    public final int number() {
        return number;
    }

    @Override
    public final FixedPointMode encoding() {
        return FixedPointMode.DEFAULT;
    }

    @Override
    public final Class<? extends Annotation> annotationType() {
        return ProtoField.class;
    }
}
