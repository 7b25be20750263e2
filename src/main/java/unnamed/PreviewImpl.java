/*
 * Base for the views that show the preview stream. Subclasses supply the view, a bitmap of it,
 * surface setup and a frame future. The shared redraw applies the view transform only after
 * onSurfaceProvided has set surfaceProvided, so the transform runs once there is something to
 * place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

/** One way of showing the preview stream inside the preview's FrameLayout. */
public abstract class PreviewImpl {
    public final FrameLayout parent;
    public final ViewTransform transform;
    public Size resolution;
    public boolean surfaceProvided;

    public PreviewImpl(FrameLayout parent, ViewTransform transform) {
        this.parent = parent;
        this.transform = transform;
    }

    public abstract View getView();

    public abstract Bitmap getBitmap();

    /** Shows the request's stream; onSurfaceNotInUse runs once the camera no longer uses the surface. */
    public abstract void initialize(SurfaceRequest request, SpeechOptions onSurfaceNotInUse);

    /** Completes once the next frame has been drawn. */
    public abstract CaptureSequence createSurfaceFuture();

    /** The parent view was attached to a window again. */
    public void restoreSurfaceTexture() {
    }

    /** The parent view was detached from its window. */
    public void markReleased() {
    }

    public void onSurfaceProvided() {
        this.surfaceProvided = true;
        redrawPreview();
    }

    public void redrawPreview() {
        View preview = getView();
        // Returns early when the subclass has no view yet or no surface was provided, which is the
        // case before onSurfaceProvided.
        if (preview == null || !this.surfaceProvided) {
            return;
        }
        // Uses the parent's current width, height and layout direction, so each redraw fits the
        // view to the frame as it is laid out now.
        this.transform.transformView(new Size(this.parent.getWidth(), this.parent.getHeight()), this.parent.getLayoutDirection(), preview);
    }
}
