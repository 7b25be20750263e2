/*
 * Checks for the main thread by comparing the main looper's thread with the current thread; an
 * instance only keeps a requester reference.
 */
package unnamed;

import android.os.Looper;

/** A still request checked to run on the main thread, with whoever asked for it. */
public final class MainThreadCheck {
    public final Object requester;

    public MainThreadCheck(Object requester) {
        this.requester = requester;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * An alias that delegates to assertMainThread.
     */
    public static void check() {
        assertMainThread();
    }

    public static void assertMainThread() {
        // Failure is reported through Preconditions2.checkState, which takes the message first and
        // the condition second.
        Preconditions2.checkState("Not in application's main thread", Looper.getMainLooper().getThread() == Thread.currentThread());
    }
}
