/*
 * Resolves a Typeface for a key. A cached one is returned at once; otherwise fonts are fetched,
 * the fetch state and the per-font result codes are turned into one status, and only a status of 0
 * builds a typeface from the providers. Only successful loads are cached, so each failure is
 * retried on the next call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
    /**
     * Holds up to 16 typefaces by key, shared by every caller.
     */
    public static final KeyValueCache typefaceCache = new KeyValueCache(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final PendingRequests pendingRequests;

    static {
        // Runs tasks one at a time on at most one thread, which exits after 10 s idle; the
        // unbounded deque queues extra tasks instead of rejecting them.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(), new SimpleThreadFactory(1));
        poolExecutor.allowCoreThreadTimeOut(true);
        executor = poolExecutor;
        lock = new Object();
        pendingRequests = new PendingRequests();
    }

    public static TypefaceResult loadTypeface(String key, Context context, FontRequest fontRequest, int style) {
        int status;
        KeyValueCache cache = typefaceCache;
        Typeface typeface = (Typeface) cache.get(key);
        if (typeface != null) {
            return new TypefaceResult(typeface);
        }
        FlaggedArray fetchResult;
        try {
            fetchResult = FontFetcher.fetchFonts(context, fontRequest);
        }
        catch (PackageManager.NameNotFoundException nameNotFoundException) {
            // A missing provider package gives status -1.
            return new TypefaceResult(-1);
        }
        FontRequestResult[] results = (FontRequestResult[]) fetchResult.data;
        int state = fetchResult.state;
        // State 0 with null or no results gives 1. Otherwise the first non-zero result code
        // decides: a negative code becomes -3 and a positive one is kept. For example, codes [0,
        // 3, 0] give 3 and [0, -1] gives -3.
        if (state == 0) {
            status = 1;
            if (results != null && results.length != 0) {
                status = 0;
                for (FontRequestResult result : results) {
                    int resultCode = result.resultCode;
                    if (resultCode == 0) continue;
                    status = resultCode < 0 ? -3 : resultCode;
                    break;
                }
            }
        } else {
            // State 1 maps to -2, and any other non-zero state to -3.
            status = state == 1 ? -2 : -3;
        }
        if (status != 0) {
            return new TypefaceResult(status);
        }
        Typeface loaded = TypefaceLoader2.createFromProviders(context, results, style);
        if (loaded != null) {
            cache.put(key, loaded);
            return new TypefaceResult(loaded);
        }
        // The fetch succeeded but no typeface was built: -3, with nothing cached.
        return new TypefaceResult(-3);
    }
}
