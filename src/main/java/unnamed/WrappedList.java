/*
 * Adds only the RandomAccess marker, so callers may index by position; all behaviour comes from
 * WrappedCollection.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

/**
 * A WrappedCollection over a random-access list.
 */
public final class WrappedList extends WrappedCollection implements RandomAccess {
    public WrappedList(MultimapBase multimap, Object key, List delegate, WrappedCollection parent) {
        super(multimap, key, delegate, parent);
    }
}
