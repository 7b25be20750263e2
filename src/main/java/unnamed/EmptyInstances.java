/*
 * Provides a shared instance in EMPTY, created when the class loads, and a volatile instance slot
 * that starts null.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class EmptyInstances {

    public static volatile EmptyInstances instance;
    public static final EmptyInstances EMPTY;

    static {
        EmptyInstances empty = new EmptyInstances();
        Map emptyMap = Collections.EMPTY_MAP;
        EMPTY = empty;
    }
}
