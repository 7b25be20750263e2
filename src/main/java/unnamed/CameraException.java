/*
 * An exception for a camera that could not be reached or queried. It keeps the reason code of a
 * CameraAccessException, and any other cause gets the fixed reason 10001.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;

/** A camera could not be reached or queried. */
public final class CameraException extends Exception {
    public final int reason;

    public CameraException(CameraAccessException cause) {
        super(cause.getMessage(), cause);
        this.reason = cause.getReason();
    }

    public CameraException(String message, Throwable cause) {
        super(message, cause);
        this.reason = 10001;
    }
}
