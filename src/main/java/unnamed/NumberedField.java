/*
 * Immutable wrapper around one int tag number, with no range check.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class NumberedField {
    public final int value;

    public NumberedField(int value) {
        this.value = value;
    }
}
