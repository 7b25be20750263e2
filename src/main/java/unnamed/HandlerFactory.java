/*
 * Wraps one int that is fixed at construction.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class HandlerFactory {
    public final int value;

    public HandlerFactory(int value) {
        this.value = value;
    }
}
