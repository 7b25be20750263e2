/*
 * An immutable holder for one MetricsBuilder event, kept by reference as given.
 */
package unnamed;

/**
 * The logging event that is encoded for upload.
 */
public final class LogRequestWrapper {
    public final MetricsBuilder event;

    public LogRequestWrapper(MetricsBuilder event) {
        this.event = event;
    }
}
