/*
 * Extends the raw Iterable, so iteration yields untyped Objects.
 */
package unnamed;

/** A source that can be iterated, run as a connection loop, and told of events. */
public interface ImageSource extends Iterable {
    Object runConnection();

    void logEvent(String message, String marker);
}
