/*
 * Wraps a single int tag, fixed at construction by its final field.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class DescriptorFlag {
    public final int value;

    public DescriptorFlag(int value) {
        this.value = value;
    }
}
