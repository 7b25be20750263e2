/*
 * Failure for a still capture that failed or was aborted; it also passes code 2 to its parent.
 */
package unnamed;

/** A still capture that failed or was aborted. */
public final class CaptureFailureException extends ImageCaptureFailure {
    public CaptureFailureException(String message, Throwable cause) {
        super(2, message, cause);
    }
}
