/*
 * Holds a single shared, immutable empty map for callers to reuse.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** Shared empty collections. */
public final class Bounds {
    public static final Map emptyMap = Collections.emptyMap();

    private Bounds() {
    }
}
