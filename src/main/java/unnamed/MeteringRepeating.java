/*
 * Each buildEvent makes a fresh throwaway texture and surface, closing the previous target first
 * so only one exists at a time. It wraps the new target in an Event whose configuration uses the
 * preview template.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraDevice;
import android.view.Surface;

import java.util.Collections;

/**
 * A small repeating output that keeps auto-focus and exposure running when no bound use case
 * streams. Its session is built again whenever the camera reports it broken.
 */
public final class MeteringRepeating {
    public final CameraConfigImpl config = new CameraConfigImpl();
    public Event event;
    /** Told to re-attach the output after its session was rebuilt; null when nobody listens. */
    public ControllerTask task;
    public SurfaceTexture surfaceTexture;
    public ActionTarget surface;

    public MeteringRepeating(ControllerTask task) {
        this.task = task;
    }

    /** A 640x480 texture nobody reads, in a preview-template session of its own. */
    public final Event buildEvent() {
        // Closing the old target before replacing it lets its termination listener release the old
        // surface and texture.
        if (this.surface != null) {
            this.surface.close();
        }
        SurfaceTexture texture = new SurfaceTexture(0);
        texture.setDefaultBufferSize(640, 480);
        Surface output = new Surface(texture);
        ActionTarget target = new ActionTarget(output);
        // Release waits for the target's termination, not for buildEvent, so the surface stays
        // valid while a session still uses it; DirectExecutor runs it on the terminating thread,
        // releasing the surface before the texture.
        target.termination.addListener(() -> {
            output.release();
            texture.release();
        }, DirectExecutor.getInstance());
        this.surfaceTexture = texture;
        this.surface = target;
        AutoFocusCheck builder = new AutoFocusCheck();
        builder.templateType = CameraDevice.TEMPLATE_PREVIEW;
        builder.surfaces.add(target);
        return new Event(Collections.singletonList(target), builder.build());
    }
}
