package unnamed;

/**
 * A table row, keyed by key.
 */
public final class Row {
    public final Object key;

    public Row(Object key) {
        this.key = key;
    }
}
