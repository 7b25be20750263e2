/*
 * Unwraps the context, fetches the camera2 CameraManager from it, and checks once in the
 * constructor that the camera list can be read. provider is an already-completed future holding
 * null on success. On failure it is a Defaults holding an IllegalStateException that wraps the
 * cause.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

/** Camera service of a context; provider completes once the cameras could be listed. */
public final class CameraSetup {
    public final Context context;
    public final CameraManager manager;
    public final CaptureSequence provider;

    public CameraSetup(Context context) {
        this.context = ContextUtils.unwrap(context);
        this.manager = (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
        CaptureSequence initialized;
        try {
            // The list itself is thrown away; the call only checks that the camera service
            // answers.
            this.manager.getCameraIdList();
            initialized = FutureUtils.immediateFuture(null);
        } catch (CameraAccessException | RuntimeException e) {
            initialized = new Defaults(1, new IllegalStateException("Unable to initialize the camera service", e));
        }
        this.provider = initialized;
    }
}
