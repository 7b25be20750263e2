package unnamed;

/**
 * A value to sort by, with the item it belongs to.
 */
public final class ScoredValue {
    public final Object item;
    public final double value;

    public ScoredValue(Object item, double value) {
        this.item = item;
        this.value = value;
    }
}
