/*
 * Binds an Android Handler to the looper it is given, so every message or runnable posted through
 * it runs on that looper's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given looper that DispatchingExecutor posts its tasks to.
 */
public final class AppHandler extends Handler {
    public AppHandler(Looper looper) {
        super(looper);
    }
}
