/*
 * Shows a camera preview in a SurfaceView that it creates inside the parent layout, and answers a
 * SurfaceRequest with that view's surface. initialize replaces any earlier view and request and
 * fixes the surface size to the requested resolution. surfaceChanged hands the surface over once
 * its size matches. surfaceDestroyed invalidates a surface already handed over or cancels a
 * request still waiting. surfaceRequest holds the request not yet served, and providedRequest
 * holds the one served.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** Preview backed by a SurfaceView placed in the parent FrameLayout. */
public final class SurfaceViewImplementation extends PreviewImpl implements SurfaceHolder.Callback {
    public SurfaceView surfaceView;
    public SurfaceRequest surfaceRequest;
    public SurfaceRequest providedRequest;
    public SpeechOptions callback;

    public SurfaceViewImplementation(FrameLayout parent, ViewTransform transform) {
        super(parent, transform);
    }

    @Override
    public final View getView() {
        return this.surfaceView;
    }

    /** Copies the surface's pixels, waiting at most 100 ms; null before the surface is valid. */
    @Override
    public final Bitmap getBitmap() {
        SurfaceView view = this.surfaceView;
        if (view == null || view.getHolder().getSurface() == null || !view.getHolder().getSurface().isValid()) {
            return null;
        }
        // The bitmap takes the view's size, not the requested resolution.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Semaphore copied = new Semaphore(0);
        // The copy result arrives on the view's handler.
        PixelCopy.request(view, bitmap, new SemaphoreCopyListener(copied), view.getHandler());
        try {
            // After a timeout or an interrupt the bitmap is still returned, possibly before the
            // copy has filled it.
            if (!copied.tryAcquire(1, 100L, TimeUnit.MILLISECONDS)) {
                AppLog2.error("SurfaceViewImpl", "Timed out while trying to acquire screenshot.");
            }
        } catch (InterruptedException e) {
            AppLog2.error("SurfaceViewImpl", "Interrupted while trying to acquire screenshot.", e);
        }
        return bitmap;
    }

    @Override
    public final void initialize(SurfaceRequest request, SpeechOptions onSurfaceNotInUse) {
        this.resolution = request.resolution;
        this.callback = onSurfaceNotInUse;
        this.surfaceView = new SurfaceView(this.parent.getContext());
        this.surfaceView.setLayoutParams(new FrameLayout.LayoutParams(this.resolution.getWidth(), this.resolution.getHeight()));
        // Clears the parent so that only the new view remains.
        this.parent.removeAllViews();
        this.parent.addView(this.surfaceView);
        // A request that was never served is cancelled, which fails its completer, before the new
        // request takes its place.
        SurfaceRequest previous = this.surfaceRequest;
        if (previous != null) {
            previous.cancel();
        }
        this.surfaceRequest = request;
        this.surfaceView.getHolder().addCallback(this);
        // Asks for a buffer of exactly the requested size, which surfaceChanged checks before
        // handing the surface over.
        this.surfaceView.getHolder().setFixedSize(this.resolution.getWidth(), this.resolution.getHeight());
    }

    @Override
    public final CaptureSequence createSurfaceFuture() {
        return FutureUtils.immediateFuture(null);
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    /** The surface goes to the pending request once it has the requested size. */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SurfaceRequest request = this.surfaceRequest;
        // A size mismatch waits: with a 1920×1080 request, a 1280×720 change is ignored and a
        // later 1920×1080 change serves the request; once the request is served, later changes are
        // ignored too.
        if (request == null || this.resolution == null || width != this.resolution.getWidth() || height != this.resolution.getHeight()) {
            return;
        }
        // Moving the request to providedRequest first stops a second surfaceChanged from providing
        // again and tells surfaceDestroyed to invalidate rather than cancel.
        this.surfaceRequest = null;
        this.providedRequest = request;
        // Captures the current callback so the release handler clears this.callback only when no
        // newer initialize has replaced it.
        SpeechOptions onReleased = this.callback;
        // The handler runs on the main thread once the camera reports how the surface ended, and
        // it notifies onReleased.
        request.provideSurface(holder.getSurface(), MainExecutors.mainThread(), result -> {
            if (onReleased != null) {
                onReleased.notifyReleased();
                if (this.callback == onReleased) {
                    this.callback = null;
                }
            }
        });
        onSurfaceProvided();
    }

    /** A provided surface is invalidated; a request still waiting is cancelled. */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (this.providedRequest != null) {
            this.providedRequest.invalidate();
            this.providedRequest = null;
        } else if (this.surfaceRequest != null) {
            this.surfaceRequest.cancel();
            this.surfaceRequest = null;
        }
    }
}
