/*
 * Returns an Executor that posts each command to MainHandler's shared Handler.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Runs work on the main thread. */
public final class MainExecutors {
    public static Executor mainThread() {
        return command -> {
            // Handler.post returns false when its looper is quitting; that becomes a
            // RejectedExecutionException, as the Executor contract expects.
            if (!MainHandler.getHandler().post(command)) {
                throw new java.util.concurrent.RejectedExecutionException(MainHandler.getHandler() + " is shutting down");
            }
        };
    }
}
