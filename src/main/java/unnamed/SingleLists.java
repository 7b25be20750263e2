/*
 * of returns Collections.singletonList, which accepts null and rejects add, remove and set.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Immutable one-element lists. */
public final class SingleLists {
    private SingleLists() {
    }

    public static List of(Object element) {
        return Collections.singletonList(element);
    }
}
