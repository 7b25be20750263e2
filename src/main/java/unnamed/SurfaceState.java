package unnamed;

import android.util.Size;
import android.view.Surface;

/** The surface request a SurfaceView preview is serving, and whether its surface is ready. */
public final class SurfaceState {
    public final PreviewViewHolder host;
    public SurfaceRequest request;
    public SpeechOptions options;
    public Size size;
    public boolean surfaceReady;
    public boolean completing;

    public SurfaceState(PreviewViewHolder host) {
        this.host = host;
    }

    /** Forgets the request being served. */
    public final void reset() {
        request = null;
        options = null;
        size = null;
        surfaceReady = false;
    }

    /** True when the view's current surface exists and has the requested size. */
    public final boolean isSurfaceValid() {
        Surface surface = host.surfaceView.getHolder().getSurface();
        if (surface == null || !surface.isValid() || size == null) {
            return false;
        }
        android.graphics.Rect frame = host.surfaceView.getHolder().getSurfaceFrame();
        return frame.width() == size.getWidth() && frame.height() == size.getHeight();
    }
}
