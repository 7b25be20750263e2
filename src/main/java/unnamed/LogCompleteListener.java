/*
 * On a successful result, stores timestamp into the helper's AtomicLong; failed results leave it
 * untouched.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Remembers when usage was last logged once a telemetry send succeeded.
 */
public final class LogCompleteListener implements ResultCallback {
    public SessionHelper helper;
    public long timestamp;

    @Override
    public final void onResult(TaskResult result) {
        // helper and timestamp must be set before the result arrives.
        if (result.isSuccessful()) {
            ((AtomicLong) helper.secondary).set(timestamp);
        }
    }
}
