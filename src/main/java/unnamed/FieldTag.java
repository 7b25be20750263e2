/*
 * Immutable holder of one int tag number.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class FieldTag {
    public final int value;

    public FieldTag(int value) {
        this.value = value;
    }
}
