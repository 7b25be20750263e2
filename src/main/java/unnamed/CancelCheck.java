/*
 * Declares a single query, isCancelled, that reports whether an operation was cancelled.
 */
package unnamed;

public interface CancelCheck {
    boolean isCancelled();
}
