package unnamed;

/**
 * Checked exception that carries an ErrorCode reason alongside its message.
 */
public final class TaskException extends Exception {
    public final ErrorCode reason;

    public TaskException(String message, ErrorCode reason) {
        super(message);
        this.reason = reason;
    }
}
