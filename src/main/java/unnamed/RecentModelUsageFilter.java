/*
 * Predicate accepting Restriction objects that are model-scoped, name this model and have a DAY
 * period with resetAt strictly after the cutoff. The constructor takes the cutoff first. Other
 * input types throw ClassCastException.
 */
package unnamed;

import java.util.function.Predicate;

public final class RecentModelUsageFilter implements Predicate {
    public final String modelName;
    public final long cutoffMillis;

    public RecentModelUsageFilter(long cutoffMs, String modelName) {
        this.modelName = modelName;
        this.cutoffMillis = cutoffMs;
    }

    @Override
    public boolean test(Object obj) {
        Restriction restriction = (Restriction) obj;
        return restriction.scope == RestrictionScope.MODEL && restriction.model.equals(modelName) && restriction.period == Granularity.DAY && restriction.resetAt > cutoffMillis;
    }
}
