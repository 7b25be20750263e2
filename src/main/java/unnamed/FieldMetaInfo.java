/*
 * Immutable holder of one int tag number.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class FieldMetaInfo {
    public final int value;

    public FieldMetaInfo(int value) {
        this.value = value;
    }
}
