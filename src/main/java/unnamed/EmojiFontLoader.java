/*
 * Loads the emoji font in two steps. load records the callback and queues a kind-22 DispatchTask2,
 * and that task uses fetchFonts to ask the font provider for the font. finish then drops the
 * callback and shuts down any executor the loader created. All of these touch callback and the
 * executor fields under lock, so they may be called from different threads.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads the emoji font from a font provider: fetches the font file on the loader's executor
 * (DispatchTask2 kind 22) and hands the typeface and its metadata to the callback once.
 */
public final class EmojiFontLoader {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public LoadCallback callback;
    public ThreadPoolExecutor executor;
    public ThreadPoolExecutor ownExecutor;

    public EmojiFontLoader(Context context, FontRequest request) {
        // Keeps the application context, so the loader does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /** Starts the fetch; without an executor given beforehand, the loader makes and later ends its own. */
    public final void load(LoadCallback callback) {
        synchronized (lock) {
            this.callback = callback;
            if (executor == null) {
                // The executor has no core threads and at most one worker, which ends after 15
                // idle seconds, so queued fetches run one after another.
                ownExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(),
                        new NamedThreadFactory(8, "emoji-font"));
                executor = ownExecutor;
            }
            executor.execute(new DispatchTask2(22, this));
        }
    }

    /** The first font the provider offers; its resultCode tells whether it can be used. */
    public final FontRequestResult fetchFonts() {
        FlaggedArray fetched;
        try {
            fetched = FontFetcher.fetchFonts(context, request);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("provider not found", e);
        }
        // Any nonzero state from the fetcher is reported in the exception message instead of being
        // returned.
        if (fetched.state != 0) {
            throw new RuntimeException("fetchFonts failed (" + fetched.state + ")");
        }
        FontRequestResult[] fonts = (FontRequestResult[]) fetched.data;
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only the first entry is used, even when the provider returns several fonts.
        return fonts[0];
    }

    /** Drops the callback, so it is told at most once, and ends the loader's own executor. */
    public final void finish() {
        synchronized (lock) {
            callback = null;
            // An executor placed in the executor field from outside is left running; only
            // ownExecutor is shut down.
            if (ownExecutor != null) {
                ownExecutor.shutdown();
            }
            ownExecutor = null;
            executor = null;
        }
    }
}
