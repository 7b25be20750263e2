/*
 * A checked exception, so any method that throws it must declare it and its callers must handle
 * it.
 */
package unnamed;

/**
 * An image that could not be compressed to JPEG.
 */
public final class EncodeException extends Exception {
    public EncodeException(String message) {
        super(message);
    }
}
