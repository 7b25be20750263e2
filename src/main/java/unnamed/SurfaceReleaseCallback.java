/*
 * Callback run when a surface request completes. It tears down that request's SurfaceTexture and
 * Surface, then reports one less in-flight surface to the owning session.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaseCallback implements ResultCallback4 {
    public final CameraSession3 owner;
    public final SurfaceRequest state;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;

    public SurfaceReleaseCallback(CameraSession3 owner, SurfaceRequest state, SurfaceTexture surfaceTexture, Surface surface) {
        this.owner = owner;
        this.state = state;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override
    public final void accept(Object obj) {
        CameraSession3 session = this.owner;
        SurfaceRequest request = this.state;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        Surface surface = this.surface;
        CaptureResult2 captureResult2 = (CaptureResult2) obj;
        // The pending references are cleared under the request's lock before anything is released,
        // so code that reads them under the same lock never sees a surface that is about to be
        // released.
        synchronized (request.lock) {
            request.pendingSurface = null;
            request.pendingTexture = null;
        }
        // The frame listener is detached first, so no frame callback arrives on a texture that has
        // been released.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
        // inFlight goes down before finish is called, so finish sees the updated count.
        session.inFlight--;
        session.finish();
    }
}
