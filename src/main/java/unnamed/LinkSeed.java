/*
 * Immutable wrapper around one int; it defines no equals, so instances compare by identity.
 */
package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class LinkSeed {
    public final int value;

    public LinkSeed(int value) {
        this.value = value;
    }
}
