/*
 * One constructor carries only a message; the other wraps an underlying cause.
 */
package unnamed;

/**
 * A camera could not be opened or queried.
 */
public final class ProtocolException2 extends Exception {
    public ProtocolException2(String message) {
        super(message);
    }

    public ProtocolException2(Throwable cause) {
        super(cause);
    }
}
