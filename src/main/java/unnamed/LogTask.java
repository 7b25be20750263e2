/*
 * A Runnable that writes one debug line under a fixed tag: the logger's moduleKey, then app=appId,
 * then the event's text.
 */
package unnamed;

import android.util.Log;

/**
 * Writes one ML event of a library's logger, with the app id it is sent under, to the log.
 */
public final class LogTask implements Runnable {
    public final NativeLibrary logger;
    public final MetricsEvent event;
    public final String appId;

    public LogTask(NativeLibrary logger, MetricsEvent event, String appId) {
        this.logger = logger;
        this.event = event;
        this.appId = appId;
    }

    @Override
    public final void run() {
        // String concatenation prints a null appId or event as null, but a null logger throws
        // NullPointerException.
        Log.d("MlKitMetrics", logger.moduleKey + " app=" + appId + " " + event);
    }
}
