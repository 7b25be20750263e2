/*
 * Immutable holder for one MetricsBuilder, set at construction.
 */
package unnamed;

/**
 * The scheduler a retried upload goes back to.
 */
public final class RetryContext {
    public final MetricsBuilder target;

    public RetryContext(MetricsBuilder target) {
        this.target = target;
    }
}
