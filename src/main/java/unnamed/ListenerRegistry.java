/*
 * Observer contract: addListener pairs an observer with the executor used to notify it, and
 * removeListener detaches that observer.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A value that observers can follow: each observer is told on its own executor. */
public interface ListenerRegistry {
    void addListener(Executor executor, StateObserver observer);

    void removeListener(StateObserver observer);
}
