package unnamed;

/**
 * Setting up the cameras failed; the cause tells why.
 */
public final class SessionException extends Exception {
    public SessionException(Throwable cause) {
        super(cause);
    }
}
