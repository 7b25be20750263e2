/*
 * Registry of capture callbacks, each with the executor it runs on. add and remove lock the set.
 * dispatchCompleted copies the set under the lock and then calls each callback on its executor,
 * outside the lock.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Executor;

/** The capture callbacks added to a camera's session, each with the executor it is called on. */
public final class CaptureCallbackSet {
    public final HashSet callbacks = new HashSet();
    public final ArrayMap executors = new ArrayMap();

    /**
     * Adding the same callback again keeps one entry and replaces its executor.
     */
    public final synchronized void add(Executor executor, CameraCallback callback) {
        this.callbacks.add(callback);
        this.executors.put(callback, executor);
    }

    public final synchronized void remove(CameraCallback callback) {
        this.callbacks.remove(callback);
        this.executors.remove(callback);
    }

    /** Tells every callback of one completed result of the repeating request. */
    public final void dispatchCompleted(TotalCaptureResult result) {
        ArrayList<CameraCallback> targets;
        synchronized (this) {
            if (this.callbacks.isEmpty()) {
                return;
            }
            // Dispatching from a copy lets callbacks be added or removed during dispatch without
            // failing the loop and without holding the lock while executors run.
            targets = new ArrayList<>(this.callbacks);
        }
        // One wrapper is built per result and shared by every callback.
        TaggedHolder captureResult = new TaggedHolder(TagMap.EMPTY, result, 30);
        for (CameraCallback callback : targets) {
            Executor executor;
            synchronized (this) {
                // The executor is looked up again per callback, so a callback removed after the
                // copy gets null and is skipped.
                executor = (Executor) this.executors.get(callback);
            }
            if (executor != null) {
                executor.execute(() -> callback.onCaptureCompleted(0, captureResult));
            }
        }
    }
}
