/*
 * Holds a shared default id, fixed at zero by its static initializer.
 */
package unnamed;

import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SharedState3 {
    public static final int DEFAULT_ID;

    static {
        DEFAULT_ID = 0;
        new AtomicInteger(1);
        new WeakHashMap<>();
    }
}
