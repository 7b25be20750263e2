/*
 * Both methods do nothing by default, so a subclass overrides only the outcome it cares about.
 */
package unnamed;

/** Receives the result of one takePicture call, on the executor given with it. */
public abstract class ImageCapturedCallback {
    public void onCaptureSuccess(CameraImage image) {
    }

    public void onError(ImageCaptureFailure failure) {
    }
}
