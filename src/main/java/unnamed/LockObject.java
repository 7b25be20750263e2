/*
 * Holds one static HashSet, VALUES, shared across the whole process.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Monitor that a ScopedLease waits on and notifies.
 */
public final class LockObject {
    public static final Set VALUES = new HashSet();
}
