/*
 * Pairs a SurfaceView with a SurfaceState built for it. The state is given this holder, so it can
 * reach the view.
 */
package unnamed;

import android.view.SurfaceView;

/** A preview shown in a SurfaceView, with the state of the surface it offers the camera. */
public final class PreviewViewHolder {
    public final SurfaceView surfaceView;
    public final SurfaceState surfaceState;

    public PreviewViewHolder(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        this.surfaceState = new SurfaceState(this);
    }
}
