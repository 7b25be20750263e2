/*
 * Holds one int, set at construction and never changed.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class ChainSeed {
    public final int value;

    public ChainSeed(int value) {
        this.value = value;
    }
}
