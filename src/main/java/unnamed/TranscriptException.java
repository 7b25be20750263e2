/*
 * Unchecked exception with a fixed message; callers can catch it as an IllegalStateException.
 */
package unnamed;

/**
 * The history store refused a task because it is closing.
 */
public final class TranscriptException extends IllegalStateException {
    public TranscriptException() {
        super("History store closed");
    }
}
