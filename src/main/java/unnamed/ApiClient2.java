/*
 * Each constructor fills only the fields of its own role and leaves the rest null. In the limiter
 * role, selectKeys orders models by current usability, and runRequest walks models and then
 * fallbacks, skipping those the ledger blocks or refuses. runRequest tries each model through the
 * RemoteSource and records key failures in failedUntil; a later selectKeys call reads that map to
 * push the failed models to the back. The ledger clock supplies ledger time, while deadlines and
 * failure expiry use SystemClock.elapsedRealtime.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

/**
 * One class for several roles, chosen by the constructor. The limiter (ledger and clock) runs
 * Gemini requests over a list of models, skipping models that are blocked or out of quota and
 * recording each request in the ledger; the other constructors hold an emoji font with its
 * metadata, or two typed values.
 */
public final class ApiClient2 {
    /** Quota ledger of the limiter. */
    public Object store;
    /** Wall clock (LongSupplier) of the limiter. */
    public Object clock;
    /**
     * Holds the metrics scheduler in the telemetry role.
     */
    public Object settings;
    public Object executor;
    public Object typeface;
    public Object metadata;
    /**
     * A char array filled by the font constructor, two slots per metadata item.
     */
    public Object chars;
    public Object firstType;
    public Object first;
    public Object secondType;
    public Object second;
    /** Models whose key failed, with the elapsedRealtime until which they are tried last. */
    public final ConcurrentHashMap failedUntil = new ConcurrentHashMap();

    public ApiClient2(RateLimitLedger ledger, LongSupplier clock) {
        this.store = ledger;
        this.clock = clock;
    }

    /** The telemetry work initializer: schedules an upload for every context that has events. */
    public ApiClient2(java.util.concurrent.Executor executor, SqlSchema store, MetricsBuilder scheduler) {
        this.executor = executor;
        this.store = store;
        this.settings = scheduler;
    }

    public ApiClient2(Typeface typeface, MetadataBlock metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
        // Two chars per emoji of the metadata list, holding its code point, for drawing.
        char[] emojiChars = new char[metadata.itemCount() * 2];
        // One MetadataItem is reused for every lookup and passed to each item call, so the loop
        // does not allocate per emoji.
        MetadataItem item = new MetadataItem();
        for (int i = 0; i < emojiChars.length / 2; i++) {
            // toChars writes two chars for a supplementary code point such as 0x1F600. A code
            // point in the Basic Multilingual Plane writes one, leaving the second slot at its
            // default '\0'.
            Character.toChars(metadata.item(item, i).id(), emojiChars, i * 2);
        }
        this.chars = emojiChars;
    }

    public ApiClient2(ValueType firstType, Object first, ValueType secondType, Object second) {
        this.firstType = firstType;
        this.first = first;
        this.secondType = secondType;
        this.second = second;
    }

    /** A timeout (408), a server error (5xx) or a network failure. */
    public static boolean isTransient(Exception e) {
        // For example, 408 and 503 are transient and 404 is not. Any IOException is transient, and
        // every other exception type is not.
        if (e instanceof ApiErrorException) {
            int code = ((ApiErrorException) e).code;
            return code == 408 || code >= 500;
        }
        return e instanceof IOException;
    }

    /** Whether the same model is worth one more request, with the error's type as hint. */
    public static boolean shouldRetry(Exception e, RequestExecutor executor) {
        // Needs an ApiErrorException, so a plain IOException gives false here even though
        // isTransient accepts it. With maxRetries 3, attempts 2 gives true and attempts 3 gives
        // false.
        return e instanceof ApiErrorException && isTransient(e) && executor.attempts.get() < executor.maxRetries;
    }

    /** Milliseconds until the ledger lets the model be used again in this mode; 0 when it can be. */
    public final long blockedMillis(int mode, long now, String model) {
        // Delegates to the ledger with the given time; the result depends only on now and the
        // model.
        return ((RateLimitLedger) this.store).modelBlockedMillis(now, model);
    }

    /** The key behind the model failed: it is tried after the others until the deadline passes. */
    public final void recordKeyFailure(FontLoadException error, String model, long deadline) {
        // A later failure overwrites the earlier deadline for the same model.
        this.failedUntil.put(model, deadline);
        Log.w("VisionLimiter", "key_failure model=" + model + " temporary=" + error.temporary);
    }

    /** Up to count models, usable ones first and models with a failed key last. */
    public final String[] selectKeys(String[] models, int count) {
        // Ledger checks use the injected clock; failure expiry is compared against
        // elapsedRealtime, the clock runRequest's deadline is on.
        long now = ((LongSupplier) this.clock).getAsLong();
        RateLimitLedger ledger = (RateLimitLedger) this.store;
        LinkedHashSet<String> ordered = new LinkedHashSet<>();
        ArrayList<String> later = new ArrayList<>();
        for (String model : models) {
            Long failed = (Long) this.failedUntil.get(model);
            // A model is usable only if it is not blocked and the ledger would admit count tokens,
            // plus its bonus, right now.
            boolean usable = blockedMillis(1, now, model) == 0L
                    && ledger.waitMillisFor(ModelLimits.addBonusQuota(count, model), now, model) == 0L;
            // A failure deadline at or before now has expired, so the model counts as usable
            // again.
            if (usable && (failed == null || failed <= SystemClock.elapsedRealtime())) {
                ordered.add(model);
            } else {
                later.add(model);
            }
        }
        // The LinkedHashSet keeps first-seen order and drops duplicate names, so a name already
        // placed among the usable ones is not added again. For example, [a, b, c] with b blocked
        // becomes [a, c, b]; with count 2 it returns [a, c].
        ordered.addAll(later);
        String[] out = ordered.toArray(new String[0]);
        // A count of zero or below returns every model instead of truncating.
        return out.length > count && count > 0 ? Arrays.copyOf(out, count) : out;
    }

    public final void reportLatency(int eventType, long elapsedMillis, String model) {
        // The last argument to logStage is fixed at 0.
        DiagnosticSession.logStage("cloud", "slow", elapsedMillis, eventType, model, 0);
    }

    /**
     * Sends the request to the first model that is neither blocked nor out of quota, then to the
     * next ones while the errors are transient or key failures, and last to the fallback models.
     * At most maxTries requests are sent. Each request is recorded in the ledger with count tokens.
     */
    public final Object runRequest(int mode, String[] models, int count, long deadline, BooleanSupplier active, RemoteSource source, int maxTries, String[] fallback, boolean record) {
        // The primary models come first, then fallbacks not already listed; duplicates keep their
        // first position.
        LinkedHashSet<String> candidates = new LinkedHashSet<>(Arrays.asList(models));
        if (fallback != null) {
            candidates.addAll(Arrays.asList(fallback));
        }
        RateLimitLedger ledger = (RateLimitLedger) this.store;
        Exception last = null;
        int tries = 0;
        for (String model : candidates) {
            // Checked before each candidate, so cancellation wins over an earlier stored error.
            if (!active.getAsBoolean()) {
                throw sneakyThrow(new OperationCancelledException(""));
            }
            // Tries count only requests actually sent; blocked or refused models do not use one
            // up. For example, with maxTries 2 and candidates [a, b, c] where a is blocked, b and
            // c are sent.
            if (tries >= maxTries || SystemClock.elapsedRealtime() >= deadline) {
                break;
            }
            long now = ((LongSupplier) this.clock).getAsLong();
            if (blockedMillis(mode, now, model) > 0L) {
                continue;
            }
            // When record is false the ledger is not consulted for quota and nothing is taken from
            // it. When it is true, a non-zero wait skips the model.
            if (record && ledger.tryAcquire(ModelLimits.addBonusQuota(count, model), now, model) != 0L) {
                continue;
            }
            tries++;
            try {
                return source.fetch(model);
            } catch (Exception e) {
                last = e;
                // A key failure pushes the model back in later selectKeys calls until the
                // deadline, and the loop moves on to the next candidate.
                if (e instanceof FontLoadException) {
                    recordKeyFailure((FontLoadException) e, model, deadline);
                } else if (!isTransient(e)) {
                    throw sneakyThrow(e);
                }
            }
        }
        // When every try failed, the last error is thrown. When no request was sent at all, the
        // method throws a 429 "capacity" error instead.
        if (last != null) {
            throw sneakyThrow(last);
        }
        throw sneakyThrow(new ApiErrorException(429, "capacity"));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown unchanged, checked or
        // not. The RuntimeException return type lets callers write throw sneakyThrow(...) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
