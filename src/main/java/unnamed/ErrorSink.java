/*
 * Single-method callback that receives one user-facing message string per call.
 */
package unnamed;

/**
 * Takes a status or error line for the user, such as a read-aloud or layout message.
 */
public interface ErrorSink {
    void accept(String message);
}
