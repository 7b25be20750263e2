/*
 * Two separate paths: status text while running, and a terminal error.
 */
package unnamed;

/**
 * Told a status message to show, or the error that ended an operation.
 */
public interface OutcomeCallback {
    void notify(String message);

    void releaseOnError(Exception error);
}
