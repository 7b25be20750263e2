/*
 * Holds one int, set once in the constructor.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class ProtoTag {
    public final int value;

    public ProtoTag(int value) {
        this.value = value;
    }
}
