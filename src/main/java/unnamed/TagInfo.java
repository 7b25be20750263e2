package unnamed;

/**
 * A field's tag number, stored in the field's property map.
 */
public final class TagInfo {
    public final int value;

    public TagInfo(int value) {
        this.value = value;
    }
}
