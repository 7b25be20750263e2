/*
 * A checked exception that carries an integer error code beside the message and cause, so callers
 * can branch on the code.
 */
package unnamed;

/** A still capture that did not give an image; imageCaptureError tells why. */
public class ImageCaptureFailure extends Exception {
    /**
     * ImageCaptureUseCase sets 4 when no camera is bound or the camera is closed, and 2 when the
     * capture session is not ready.
     */
    public final int imageCaptureError;

    public ImageCaptureFailure(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }
}
