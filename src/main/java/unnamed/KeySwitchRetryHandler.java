/*
 * On an ApiErrorException, decides whether another API key may be tried. It rethrows the error
 * when the shared attempt count has reached the budget, when less than one second remains, or when
 * the quota ledger refuses the key. Otherwise it reports the switch and returns normally. It reads
 * attempts but never changes it.
 */
package unnamed;

import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public final class KeySwitchRetryHandler implements ResultCallback2 {
    public final RequestExecutor owner;
    public final String apiKey;
    public final int keyIndex;
    public final boolean allowMultiKey;
    public final List keys;
    public final AtomicInteger attempts;
    public final long deadlineMs;
    public final Consumer statusCallback;

    public KeySwitchRetryHandler(RequestExecutor owner, boolean allowMultiKey, List keys, AtomicInteger attempts, long deadlineMs, String apiKey, int keyIndex, Consumer statusCallback) {
        this.owner = owner;
        this.allowMultiKey = allowMultiKey;
        this.keys = keys;
        this.attempts = attempts;
        this.deadlineMs = deadlineMs;
        this.apiKey = apiKey;
        this.keyIndex = keyIndex;
        this.statusCallback = statusCallback;
    }

    @Override
    public final void onCompleted(ApiErrorException err) {
        // Example: with allowMultiKey true but an empty keys list, the budget is 2, so an attempt
        // count of 2 already rethrows.
        int retryBudget = allowMultiKey && !keys.isEmpty() ? 3 : 2;
        // 次数用尽或剩余时间不足 1 秒时直接抛出
        long remaining = deadlineMs - SystemClock.elapsedRealtime();
        // deadlineMs must be on the SystemClock.elapsedRealtime clock, whereas the ledger below
        // receives wall-clock time.
        if (attempts.get() >= retryBudget || remaining < 1000) {
            throw sneakyThrow(err);
        }
        // tryAcquire 返回非 0 时不切换，直接抛出
        RateLimitLedger store = GeminiVisionClient.quotaStore(owner.config.appContext);
        if (store.tryAcquire(ModelLimits.addBonusQuota(keyIndex, apiKey), System.currentTimeMillis(), apiKey) != 0) {
            throw sneakyThrow(err);
        }
        // 通知正在切换 KEY
        statusCallback.accept("正在切换KEY");
    }

    // 不声明即抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception, checked or not,
        // propagates unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
