/*
 * Answers whether a second request may start. It first checks the deadline, then walks models in
 * array order and returns true at the first one that is not current, is not blocked and needs no
 * quota wait. count passes through ModelLimits.addBonusQuota before the ledger checks the wait.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.LongSupplier;

/**
 * Whether a second request may be started: only before the deadline, and only when a model other
 * than the one in currentModel is neither blocked nor waiting for quota.
 */
public final class ProbeFetch implements BooleanSupplier {
    public final ApiClient2 client;
    public final AtomicReference currentModel;
    public final long deadline;
    public final String[] models;
    public final int count;

    public ProbeFetch(ApiClient2 client, AtomicReference currentModel, long deadline, String[] models, int count) {
        this.client = client;
        this.currentModel = currentModel;
        this.deadline = deadline;
        this.models = models;
        this.count = count;
    }

    @Override
    public final boolean getAsBoolean() {
        // deadline is compared on the elapsedRealtime scale. Once it has passed, no model is
        // checked.
        if (SystemClock.elapsedRealtime() >= deadline) {
            return false;
        }
        Object current = currentModel.get();
        RateLimitLedger ledger = (RateLimitLedger) client.store;
        // The rate checks use the client's own clock, which is not the clock used for the deadline
        // above.
        long now = ((LongSupplier) client.clock).getAsLong();
        for (String model : models) {
            // Because of short-circuit order, the ledger is consulted only for models that differ
            // from current and are not blocked. The first model that passes all three checks ends
            // the loop.
            if (!model.equals(current) && client.blockedMillis(2, now, model) == 0L
                    && ledger.waitMillisFor(ModelLimits.addBonusQuota(count, model), now, model) == 0L) {
                return true;
            }
        }
        return false;
    }
}
