/*
 * Holds a CameraCallback inside the platform's camera2 CaptureCallback type, so it can go where
 * that type is required.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/** A camera2 capture callback that stands for a camera callback. */
public final class CaptureCallbackAdapter extends CameraCaptureSession.CaptureCallback {
    public final CameraCallback callback;

    public CaptureCallbackAdapter(CameraCallback callback) {
        this.callback = callback;
    }
}
