/*
 * Singly linked node pairing a listener with its executor; next starts null and is the only
 * mutable field.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * A listener of a future and the executor it runs on, linked to the next one.
 */
public final class ListenerNode {
    public final Runnable task;
    public final Executor executor;
    public ListenerNode next;

    public ListenerNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
