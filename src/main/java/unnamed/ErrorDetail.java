/*
 * Holds one error detail and derives the quota period and scope from a quota id by substring
 * tests.
 */
package unnamed;

/**
 * One detail of an API error: what it names, the name, and the time it applies until (-1 when
 * none was given).
 */
public final class ErrorDetail {
    public final DetailKind kind;
    public final String value;
    public final long timestamp;
    public final Granularity granularity;
    public final RestrictionScope scope;

    public ErrorDetail(DetailKind kind, String value, long timestamp) {
        // Passes an empty quota id, so granularity and scope both come out UNKNOWN.
        this(kind, value, timestamp, "");
    }

    /**
     * The quota id names the period ("PerDay", "PerMinute") and what the quota covers ("PerModel",
     * else "PerProject").
     */
    public ErrorDetail(DetailKind kind, String value, long timestamp, String quotaId) {
        this.kind = kind;
        this.value = value;
        this.timestamp = timestamp;
        // quotaId must not be null, or contains throws. PerDay is tested before PerMinute, and
        // PerModel before PerProject, so "RequestsPerDayPerProjectPerModel" gives DAY and MODEL.
        this.granularity = quotaId.contains("PerDay") ? Granularity.DAY
                : quotaId.contains("PerMinute") ? Granularity.MINUTE : Granularity.UNKNOWN;
        this.scope = quotaId.contains("PerModel") ? RestrictionScope.MODEL
                : quotaId.contains("PerProject") ? RestrictionScope.PROJECT : RestrictionScope.UNKNOWN;
    }
}
