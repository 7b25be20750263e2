/*
 * Immutable holder of one int tag, set in the constructor.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class TypeLeaf {
    public final int value;

    public TypeLeaf(int value) {
        this.value = value;
    }
}
