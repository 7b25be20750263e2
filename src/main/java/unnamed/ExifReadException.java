/*
 * Unchecked exception that carries a message and the underlying cause of the failed read.
 */
package unnamed;

/**
 * The EXIF data of a captured JPEG could not be read.
 */
public final class ExifReadException extends RuntimeException {
    public ExifReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
