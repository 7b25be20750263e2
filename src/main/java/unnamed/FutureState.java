/*
 * Three volatile fields and no methods; volatile makes each write visible to any thread that reads
 * the field later.
 */
package unnamed;

/**
 * State of a future that NodeAccessor updates: its result, its listeners and its waiting threads.
 */
public abstract class FutureState {
    public volatile Object value;
    public volatile ListenerNode head;
    public volatile QueueNode waiters;
}
