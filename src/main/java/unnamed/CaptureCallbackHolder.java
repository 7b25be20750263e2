/*
 * Wraps a platform CaptureCallback as a CameraCallback. The constructor logs and throws
 * NullPointerException on null, so callback is never null.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackHolder extends CameraCallback {
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackHolder(CameraCaptureSession.CaptureCallback captureCallback) {
        if (captureCallback == null) {

            AppLog.reportNull("captureCallback is null");
            throw null;
        }
        callback = captureCallback;
    }

}
