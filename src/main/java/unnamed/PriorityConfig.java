/*
 * Holds one priority's base delay, longest delay and flag set as final fields fixed at
 * construction. The set is stored as given.
 */
package unnamed;

import java.util.Set;

/**
 * Scheduling of one job priority: the base delay, the longest delay and the required flags.
 */
public final class PriorityConfig {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<JobFlag> flags;

    public PriorityConfig(long delta, long maxAllowedDelay, Set<JobFlag> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
