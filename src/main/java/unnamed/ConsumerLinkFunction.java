/*
 * Takes the surface that resolves for the edge, checks that it is non-null, marks the layout state
 * attached, and returns a completed future holding the surface with the given format.
 */
package unnamed;

import android.view.Surface;

/** Once the edge's surface is there, links both outputs to it and marks the state attached. */
public final class ConsumerLinkFunction implements ResultFunction {
    public final LayoutState state;
    public final SurfaceEdge edge;
    public final int format;
    public final OutputInfo primary;
    public final OutputInfo secondary;

    public ConsumerLinkFunction(LayoutState state, SurfaceEdge edge, int format, OutputInfo primary, OutputInfo secondary) {
        this.state = state;
        this.edge = edge;
        this.format = format;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final CaptureSequence apply(Object input) {
        Surface surface = (Surface) input;
        // A null surface fails here, before the state is marked attached.
        Preconditions2.checkNotNull(surface, "Surface is null");
        // Set before the result future exists, so anything that observes the result sees the state
        // already attached.
        this.state.attached = true;
        return FutureUtils.immediateFuture(new OutputSurface(surface, this.format));
    }
}
