/*
 * Adapts an iterator of Map.Entry elements so that it yields each entry's value through
 * MappingIterator's transform hook.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapValueIterator extends MappingIterator {
    public MapValueIterator(final Iterator it) {
        super(it);
    }

    @Override

    public final Object transform(final Object entry) {

        return ((Map.Entry<?, ?>) entry).getValue();
    }
}
