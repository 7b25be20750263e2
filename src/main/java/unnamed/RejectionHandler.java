/*
 * Replaces ThreadPoolExecutor's default abort policy: the refused runnable is never run, and the
 * caller of execute gets no exception, only this log line.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Logs a task the camera executor refused and drops it.
 */
public final class RejectionHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        Log.e("CameraExecutor", "A rejected execution occurred in CameraExecutor!");
    }
}
