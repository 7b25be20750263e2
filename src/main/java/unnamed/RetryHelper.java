/*
 * Runs a keyed request and rotates through the keys held by a shared TokenCursor whenever a call
 * fails with a key-related ApiErrorException. Cancellation is checked before and after each step.
 * Cursor reads and advances happen under the cursor's own lock, so threads sharing it see a
 * matching index and key. Checked exceptions pass out unchanged through sneakyThrow.
 */
package unnamed;

import java.util.function.BooleanSupplier;

public abstract class RetryHelper {
    public static void ensureNotCancelled(BooleanSupplier booleanSupplier2) {
        try {
            // Cancelled means the thread is interrupted or the supplier returns false. Either case
            // throws OperationCancelledException.
            if (Thread.currentThread().isInterrupted() || !booleanSupplier2.getAsBoolean()) {
                throw new OperationCancelledException("");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static Object executeWithKeyRotation(TokenCursor tokenCursor, BooleanSupplier booleanSupplier2, KeyedRequest request, ResultCallback2 resultCallback2) {
        try {
            ApiErrorException th = null;
            while (true) {
                ensureNotCancelled(booleanSupplier2);
                int index;
                String current;
                synchronized (tokenCursor) {
                    index = tokenCursor.getIndex();
                    current = tokenCursor.current();
                }
                // A negative index means no key is available. The loop then ends, and the method
                // logs a warning asking for a key in settings and returns null.
                if (index < 0) {
                    break;
                }
                try {
                    Object obj = request.execute(index, current);
                    ensureNotCancelled(booleanSupplier2);
                    return obj;
                } catch (Throwable e) {
                    if (e instanceof BaseError) {
                        // On a BaseError, an ApiErrorException saved from an earlier key takes
                        // precedence and is thrown instead.
                        if (th != null) {
                            throw th;
                        }
                        throw e;
                    }
                    if (!(e instanceof ApiErrorException)) {
                        throw e;
                    }
                    th = (ApiErrorException) e;
                    // Traced: 401 always moves on, 403 moves on unless its type is billing or
                    // region, and 400 moves on only with type key. Example: 403 with region, or a
                    // 500, throws at once.
                    String str = th.errorType;
                    int code = th.code;
                    // Only key-related auth failures move on to the next key.
                    if (code != 401 && (code != 403 || "billing".equals(str) || "region".equals(str)) && ((code != 403 || !"key".equals(str)) && (code != 400 || !"key".equals(str)))) {
                        throw th;
                    }
                    ensureNotCancelled(booleanSupplier2);
                    synchronized (tokenCursor) {
                        // Both cursor checks receive the index this attempt read, and a false from
                        // either ends rotation by throwing the last error. The callback runs while
                        // the cursor lock is held.
                        if (!tokenCursor.canAdvanceTo(index)) {
                            throw th;
                        }
                        resultCallback2.onCompleted(th);
                        ensureNotCancelled(booleanSupplier2);
                        if (!tokenCursor.advanceIf(index)) {
                            throw th;
                        }
                    }
                }
            }
            AppLog.warn("请先在设置中配置 Gemini AUTH KEY");
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
