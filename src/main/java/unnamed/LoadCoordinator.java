/*
 * Keeps one process-wide coordinator, read through getInstance, and lets the load failure path
 * swap out the waiting callbacks under a write lock before reporting them on the main thread.
 * refreshSpans only checks that loading has finished and that the range fits the text.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Loads the emoji font once for the process and tells the waiting callbacks how it went.
 * loadState is 0 while loading, 1 once loaded and 2 after a failure.
 */
public final class LoadCoordinator {
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * Set and read under INSTANCE_LOCK; getInstance fails while it is still null.
     */
    public static volatile LoadCoordinator instance;

    /**
     * Guards loadState changes together with pendingCallbacks, so a callback is never both kept
     * and dispatched.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public volatile int loadState;
    public final ArrayList pendingCallbacks = new ArrayList();
    /**
     * Bound to the main looper, so callbacks always run on the main thread whatever thread reports
     * the failure.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final GlyphChecker holderConfig;

    public LoadCoordinator(GlyphChecker holderConfig) {
        this.holderConfig = holderConfig;
    }

    public static LoadCoordinator getInstance() {
        LoadCoordinator current;
        synchronized (INSTANCE_LOCK) {
            current = instance;
        }
        // Throws if no coordinator was stored, rather than returning null to callers.
        Preconditions2.checkState("EmojiCompat is not initialized.", current != null);
        return current;
    }

    /** The load state: 0 while loading, 1 once loaded, 2 after a failure. */
    public int getMode() {
        return loadState;
    }

    /**
     * Refreshes the emoji spans of text between start and end. Needs the font loaded and a range
     * inside the text.
     */
    public void refreshSpans(Spannable text, int start, int end) {
        Preconditions2.checkState("Not initialized yet", loadState == 1);
        // A null text counts as length 0 for the bounds check.
        IndexChecks.checkFromToIndex(start, end, text == null ? 0 : text.length());
    }

    public void onLoadFailed(Throwable error) {
        ArrayList list = new ArrayList();
        // The state change and the emptying of the list happen together, so no callback is added
        // to the list after the failure is dispatched.
        lock.writeLock().lock();
        try {
            loadState = 2;
            list.addAll(pendingCallbacks);
            pendingCallbacks.clear();
        } finally {
            lock.writeLock().unlock();
        }
        // Posted after the lock is released, so callbacks never run while holding it, and each
        // callback gets the copied list once.
        mainHandler.post(new CallbackDispatch(list, loadState, error));
    }
}
