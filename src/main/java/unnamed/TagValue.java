package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class TagValue {
    public final int value;

    public TagValue(int value) {
        this.value = value;
    }
}
