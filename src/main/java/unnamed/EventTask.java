/*
 * Runnable holding a library, a metrics event, a duration and a shortcut store; run writes one
 * debug line under the MlKitMetrics tag.
 */
package unnamed;

import android.util.Log;

/**
 * Runs on the main thread after a model run: writes the run's metrics to the log of the loader's
 * library and hands the loader's shortcut store on to the listener.
 */
public final class EventTask implements Runnable {
    public final NativeLibrary eventLogger;
    public final MetricsEvent event;
    public final long costMs;
    public final ShortcutStore callback;

    public EventTask(NativeLibrary eventLogger, MetricsEvent event, long costMs, ShortcutStore callback) {
        this.eventLogger = eventLogger;
        this.event = event;
        this.costMs = costMs;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The line is the library's moduleKey, the event's toString, then the duration, for
        // example "key EVENT costMs=12".
        Log.d("MlKitMetrics", eventLogger.moduleKey + " " + event + " costMs=" + costMs);
    }
}
