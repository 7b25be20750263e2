/*
 * ScheduledFuture built on ValueFuture whose delay is always zero, so it presents as already due.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ImmediateFuture extends ValueFuture implements ScheduledFuture {

    @Override
    public final int compareTo(Object obj) {
        Delayed other = (Delayed) obj;
        // Ordering ignores the other Delayed, so this future always sorts before it.
        return -1;
    }

    @Override
    public final long getDelay(TimeUnit timeUnit) {
        return 0;
    }


    /**
     * Both arguments go straight to ValueFuture.
     */
    public ImmediateFuture(int i, Object obj) {
        super(i, obj);
    }
}
