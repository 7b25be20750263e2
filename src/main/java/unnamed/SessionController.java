package unnamed;

import java.util.List;

/** A capture session as the camera-device error path sees it: its lock, state and surfaces. */
public abstract class SessionController {
    public final Object lock = new Object();
    public List deferrableSurfaces;

    /** True while the capture session is open. */
    public abstract boolean isActive();

    public final void log(String message) {
        AppLog2.debug("SyncCaptureSession", "[" + this + "] " + message);
    }
}
