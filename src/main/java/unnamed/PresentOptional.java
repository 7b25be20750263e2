/*
 * Optional variant that always holds a value. get and getOrNull both return it, isPresent is true,
 * and equals, hashCode and toString all go through the value.
 */
package unnamed;

public final class PresentOptional extends OptionalBase {
    public final Object value;

    /**
     * The value must be non-null, because equals, hashCode and toString call methods on it.
     */
    public PresentOptional(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final Object getOrNull() {
        return this.value;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PresentOptional) {
            return this.value.equals(((PresentOptional) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        return CameraStateUtils.concatThree("Optional.of(", this.value.toString(), ")");
    }
}
