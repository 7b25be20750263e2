/*
 * Holds one int, set once in the constructor.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class ProxyMarker {
    public final int value;

    public ProxyMarker(int value) {
        this.value = value;
    }
}
