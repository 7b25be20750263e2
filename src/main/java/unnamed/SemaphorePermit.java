/*
 * Handle for one permit of the owner's semaphore; closing it drops it from the owner's permits set
 * under that set's lock and releases the permit.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SemaphorePermit implements AutoCloseable {

    public boolean active;

    public boolean reserved;

    public final MetricsBuilder owner;

    public final AtomicBoolean closed;

    public final Runnable callback;

    public SemaphorePermit(MetricsBuilder gate, Runnable permitCallback) {
        this.owner = gate;
        this.closed = new AtomicBoolean();
        this.callback = permitCallback;
    }

    @Override // java.lang.AutoCloseable
    public final void close() {
        // compareAndSet lets only the first close, from any thread, do this, so repeated closes
        // never release twice.
        if (this.closed.compareAndSet(false, true)) {
            synchronized ((LinkedHashSet) this.owner.permits) {
                ((LinkedHashSet) this.owner.permits).remove(this);
            }
            ((Semaphore) this.owner.semaphore).release();
        }
    }
}
