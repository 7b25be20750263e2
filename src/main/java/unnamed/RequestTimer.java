/*
 * Times up to two concurrent requests in slots 0 and 1, and reports one that has been running past
 * a threshold. query marks its slot busy while the request runs. reportElapsed, called for one
 * slot, checks the other. Index must be 0 or 1.
 */
package unnamed;

import android.os.SystemClock;

import org.json.JSONObject;

public final class RequestTimer {
    public final ApiClient2 reporter;
    public final long thresholdMs;
    public final long[] startTimes;
    public final String[] pendingKeys;
    public final int eventType;

    public RequestTimer(int eventType, long thresholdMs, ApiClient2 reporter) {
        this.reporter = reporter;
        this.pendingKeys = new String[2];
        this.startTimes = new long[2];
        this.eventType = eventType;
        this.thresholdMs = thresholdMs;
    }

    /**
     * Only the slot bookkeeping holds the lock; the request runs outside it, so reportElapsed can
     * look at the slot while the request is under way.
     */
    public final Object query(int index, String key, RequestExecutor request) {
        synchronized (this) {
            pendingKeys[index] = key;
            startTimes[index] = SystemClock.elapsedRealtime();
        }
        JSONObject result;
        try {
            result = request.executeRequest(key, null);
            synchronized (this) {
                pendingKeys[index] = null;
            }
            return result;
        } catch (Throwable error) {
            // The slot is cleared before rethrowing, so a failed request never stays listed as
            // running.
            synchronized (this) {
                pendingKeys[index] = null;
                throw error;
            }
        }
    }

    // Reports the request still running in the other slot once it has taken at least the threshold.
    public final synchronized void reportElapsed(int index) {
        int otherIndex = 1 - index;
        if (pendingKeys[otherIndex] != null) {
            // Clamped at zero. For example, with a threshold of 500, a start at 1000 and a current
            // time of 1600, the elapsed time of 600 is reported with the pending key.
            long elapsed = Math.max(0L, SystemClock.elapsedRealtime() - startTimes[otherIndex]);
            if (elapsed >= thresholdMs) {
                reporter.reportLatency(eventType, elapsed, pendingKeys[otherIndex]);
            }
        }
    }
}
