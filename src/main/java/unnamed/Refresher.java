/*
 * Subclasses supply refresh; pending has no synchronization here.
 */
package unnamed;

/**
 * Something DispatchRunnable2 refreshes; pending holds a refresh that is still queued.
 */
public abstract class Refresher {
    public Object pending;

    public abstract void refresh();
}
