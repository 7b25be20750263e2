/*
 * Immutable value whose fields are all set once in the constructor; error holds the throwable
 * behind the code and may be kept with the detail for logging.
 */
package unnamed;

/** A failure that stops the interpreter: its session, error code, message for the user and log detail. */
public final class FailureNotice {
    public final long session;
    public final int code;
    public final String message;
    public final Throwable error;
    public final String detail;

    public FailureNotice(long session, int code, String message, Throwable error, String detail) {
        this.session = session;
        this.code = code;
        this.message = message;
        this.error = error;
        this.detail = detail;
    }
}
