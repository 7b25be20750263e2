/*
 * An immutable wrapper around a single int value.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class IndexedMarker {
    public final int value;

    public IndexedMarker(int value) {
        this.value = value;
    }
}
