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
        return ModelLimits.isGeminiLiteModel(model)
                && ClientDefaults.supports(2, model)
                && apiClient.usageCount(2, timestamp, model) == 0L
                && ((QuotaTracker) apiClient.quotaTracker).waitMillisFor(
                                ModelLimits.addBonusQuota(mode, model),
                                timestamp,
                                model)
                        == 0L;
    }
}
