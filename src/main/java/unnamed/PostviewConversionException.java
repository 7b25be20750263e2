/*
 * Checked exception that carries a message and the underlying cause of a failed conversion.
 */
package unnamed;

/**
 * A captured image could not be turned into a postview bitmap.
 */
public final class PostviewConversionException extends Exception {
    public PostviewConversionException(String message, Throwable cause) {
        super(message, cause);
    }
}
