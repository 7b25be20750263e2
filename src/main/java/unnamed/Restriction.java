/*
 * Immutable record of one rate-limit block; effectiveUntil combines its two times into the moment
 * the block ends.
 */
package unnamed;

/**
 * A rate-limit block: its scope, the quota period it counts against, the model it names (empty
 * for the project), when to retry and when the quota resets (epoch ms, 0 when unknown), and its
 * source.
 */
public final class Restriction {
    public final RestrictionScope scope;
    public final Granularity period;
    public final String model;
    public final long retryAt;
    public final long resetAt;
    public final RestrictionSource source;

    public Restriction(RestrictionScope scope, Granularity period, String model, long retryAt, long resetAt, RestrictionSource source) {
        this.scope = scope;
        this.period = period;
        this.model = model;
        this.retryAt = retryAt;
        this.resetAt = resetAt;
        this.source = source;
    }

    /** The block holds until the later of the retry time and the quota reset. */
    public final long effectiveUntil() {
        // E.g. retryAt 1000 with resetAt 0 (unknown) gives 1000, and resetAt 5000 gives 5000; a
        // zero reset never outweighs a positive retry time.
        return Math.max(retryAt, resetAt);
    }
}
