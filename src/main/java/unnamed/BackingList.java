/*
 * The field is typed Object, so readers cast it back to the array type; only the reference is
 * final.
 */
package unnamed;

/**
 * Keys and values stored alternately in one array.
 */
public final class BackingList {
    public final Object keyValues;

    public BackingList(Object keyValues) {
        this.keyValues = keyValues;
    }
}
