package unnamed;

import android.view.Surface;

/** The surface an output is written to, once its consumer provides it. */
public final class SurfaceEdge {
    public final CompletionFuture surfaceFuture = new CompletionFuture();

    public final CaptureSequence getSurfaceFuture() {
        return this.surfaceFuture;
    }

    public final void provideSurface(Surface surface) {
        this.surfaceFuture.set(surface);
    }
}
