/*
 * A bounded pool guarded by its own monitor. acquire and release both go through the head of the
 * deque, so the most recently released object is handed out first.
 */
package unnamed;

import java.util.ArrayDeque;

/** Keeps up to a fixed number of released objects for reuse. */
public final class FixedPool {
    /** Marks a lazily computed value that is not there yet. */
    public static final FixedPool UNINITIALIZED = new FixedPool(1);

    public final int capacity;
    public final ArrayDeque<Object> items = new ArrayDeque<>();

    public FixedPool(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.capacity = capacity;
    }

    public final synchronized Object acquire() {
        // Returns null when the pool is empty, so callers must create a new object themselves.
        return this.items.poll();
    }

    public final synchronized boolean release(Object item) {
        // contains compares with equals and scans the whole deque, so releasing an equal object
        // twice throws.
        if (this.items.contains(item)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (this.items.size() >= this.capacity) {
            // A full pool refuses the object and returns false, leaving it with the caller.
            return false;
        }
        this.items.push(item);
        return true;
    }
}
