/*
 * Both fields are volatile, so writes are seen by other threads without locking.
 */
package unnamed;

/**
 * A thread waiting for a future, linked to the one queued before it.
 */
public final class QueueNode {
    public volatile Thread thread;
    public volatile QueueNode prev;
}
