/*
 * Collection helpers: joinTo appends items between a prefix and a postfix, capacityFor gives a
 * size hint for an iterable, and toListCopy picks a list form by size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionUtils extends CollectionsBase {
    public static final void joinTo(Collection collection, StringBuilder sb, CharSequence separator, CharSequence prefix, CharSequence postfix, CharSequence truncated, ElementTransform transform) {
        sb.append(prefix);
        Iterator it = collection.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            i++;
            // The separator goes only before the second and later items, so [a, b] with ", " gives
            // prefix + "a, b" + postfix.
            if (i > 1) {
                sb.append(separator);
            }
            TextAppends.appendElement(sb, next, transform);
        }
        sb.append(postfix);
    }

    /** The size of a collection, or 10 for any other iterable. */
    public static int capacityFor(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }

    public static List toListCopy(List list) {
        // Size 0 gives the shared empty list, size 1 a single-element list, and anything larger an
        // ArrayList copy.
        int size = list.size();
        if (size != 0) {
            if (size != 1) {
                return new ArrayList(list);
            }
            return SingleLists.of(list.get(0));
        }
        return ImmutableEmptyList.INSTANCE;
    }
}
