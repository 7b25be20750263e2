/*
 * Accepts a model name only if it is a lite model allowed for the mode and neither the block check
 * nor the rate ledger requires waiting at the given offset.
 */
package unnamed;

import java.util.function.Predicate;

public final class ValidStringPredicate implements Predicate {
    public final ApiClient2 source;
    public final int mode;
    public final long offset;
    public final int limit;

    public ValidStringPredicate(ApiClient2 source, int mode, long offset, int limit) {
        this.source = source;
        this.mode = mode;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public final boolean test(Object value) {
        String name = (String) value;
        // The checks short-circuit in order, so the ledger is consulted only after the cheaper
        // checks pass. The ledger's limit is the base limit plus any bonus quota for that name.
        return ModelLimits.isGeminiLiteModel(name)
                && ClientDefaults.isAllowed(this.mode, name)
                && this.source.blockedMillis(this.mode, this.offset, name) == 0L
                && ((RateLimitLedger) this.source.store).waitMillisFor(ModelLimits.addBonusQuota(this.limit, name), this.offset, name) == 0L;
    }
}
