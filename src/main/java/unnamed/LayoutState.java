/*
 * Mutable per-output record. Target, spec and edge are fixed at construction, width and height
 * start at the spec's resolution and can be changed later, and attached, linked and closed are
 * flags that other code flips.
 */
package unnamed;

import android.util.Size;

/**
 * One output of a processor: its stream spec, the edge it feeds, its current view size and the
 * target it serves. A consumer links to it once.
 */
public final class LayoutState {
    public final int target;
    public final CaptureParam spec;
    public final SurfaceEdge surfaceEdge;
    public boolean attached;
    public boolean linked;
    public boolean closed;
    public int width;
    public int height;
    public Runnable onRelayout;

    public LayoutState(int target, CaptureParam spec, SurfaceEdge surfaceEdge) {
        this.target = target;
        this.spec = spec;
        this.surfaceEdge = surfaceEdge;
        // The starting size copies the resolution: a 1920x1080 spec gives width 1920 and height
        // 1080.
        Size resolution = spec.resolution;
        this.width = resolution.getWidth();
        this.height = resolution.getHeight();
    }

    public final void ensureOpen() {
        // Fails through Preconditions2 with that message once closed has been set.
        Preconditions2.checkState("Edge is already closed.", !this.closed);
    }

    /** Tells whoever drew this output that its size changed. */
    public final void relayout() {
        // Reads the field once into a local, so clearing it between the null check and run cannot
        // cause a NullPointerException; with no listener the call does nothing.
        Runnable listener = this.onRelayout;
        if (listener != null) {
            listener.run();
        }
    }
}
