/*
 * Holds one raw empty List from Collections; the private constructor prevents any instances.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** The shared empty list. */
public final class ImmutableEmptyList {
    public static final List INSTANCE = Collections.emptyList();

    private ImmutableEmptyList() {
    }
}
