/*
 * Lease that gives back one unit of a shared counter when closed, waking threads that wait on the
 * lock object.
 */
package unnamed;

public final class ScopedLease implements AutoCloseable {
    public final LockObject lock;
    public final Counter counter;
    public boolean acquired;
    public boolean released;

    public ScopedLease(LockObject lockObject, Counter counter, LeaseRequest request) {
        this.lock = lockObject;
        this.counter = counter;
    }

    /**
     * Repeated closes do nothing: released makes the decrement happen once, and notifyAll under
     * the lock wakes every thread waiting on it.
     */
    @Override
    public final void close() {
        synchronized (this.lock) {
            if (!this.released) {
                this.released = true;
                this.counter.count--;
                this.lock.notifyAll();
            }
        }
    }
}
