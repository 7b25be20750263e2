/*
 * Failure raised when a still capture request couldn't be submitted; it passes code 2 to its
 * parent.
 */
package unnamed;

/** A still capture request that could not be submitted. */
public final class CaptureException extends ImageCaptureFailure {
    public CaptureException(String message, Throwable cause) {
        super(2, message, cause);
    }
}
