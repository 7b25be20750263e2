/*
 * Unchecked, so encoding code can throw it without declaring it; the two-argument form keeps the
 * underlying cause.
 */
package unnamed;

/**
 * An object could not be encoded, for example because no encoder is registered for its class.
 */
public final class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
