/*
 * An AbstractMap whose entrySet is always empty, so size is 0, get returns null and put throws
 * UnsupportedOperationException; EMPTY is the one shared instance.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

// The empty, unmodifiable map that a message's map fields start from.
public final class LiteMap extends AbstractMap {
    public static final LiteMap EMPTY = new LiteMap();

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
