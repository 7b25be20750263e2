/*
 * Predicate over model names. It accepts a model only if it passes isGeminiLiteModel, is allowed
 * for 2, is not blocked at the stored timestamp and needs no wait in the rate ledger.
 */
package unnamed;

import java.util.function.Predicate;

public final class StreamAvailabilityPredicate implements Predicate {
    public final long timestamp;
    public final ApiClient2 session;
    public final int mode;

    public StreamAvailabilityPredicate(
            int mode, long timestamp, ApiClient2 apiClient) {
        this.session = apiClient;
        this.timestamp = timestamp;
        this.mode = mode;
    }

    @Override
    public final boolean test(Object item) {
        String model = (String) item;
        int mode = this.mode;
        long timestamp = this.timestamp;
        ApiClient2 apiClient = this.session;
        // The checks short-circuit in order, so the ledger is consulted only when the first three
        // pass. The client's store must be a RateLimitLedger, or the cast throws. The ledger's
        // first argument comes from addBonusQuota applied to the mode.
        return ModelLimits.isGeminiLiteModel(model)
                && ClientDefaults.isAllowed(2, model)
                && apiClient.blockedMillis(2, timestamp, model) == 0L
                && ((RateLimitLedger) apiClient.store).waitMillisFor(
                                ModelLimits.addBonusQuota(mode, model),
                                timestamp,
                                model)
                        == 0L;
    }
}
