/*
 * Wraps a value observer so that each change is delivered to a ValueSink on a given executor.
 * Delivery stops once active is cleared.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Hands each new live value to one observer on its executor, until the observer is removed. */
public final class CameraCallbackHolder implements ValueObserver {
    /**
     * The flag is read on the executor when the task runs, not when it is posted. Clearing it
     * therefore also drops values that were already queued but not yet delivered.
     */
    public final AtomicBoolean active = new AtomicBoolean(true);
    public final Executor executor;
    public final ValueSink observer;

    public CameraCallbackHolder(Executor executor, ValueSink observer) {
        this.executor = executor;
        this.observer = observer;
    }

    @Override
    public void onChanged(Object value) {
        this.executor.execute(() -> {
            if (this.active.get()) {
                this.observer.onNewData(value);
            }
        });
    }
}
