/*
 * Shows the preview stream in a TextureView that fills this layout. A caller's surface request
 * waits until three things hold: a consumer is pending, a resolution is known and the texture is
 * available. It is then answered once with a Surface built on that texture. The texture is scaled
 * to the buffer's aspect ratio, adjusted for the rotation, and either covers the view or fits
 * inside it. The transform is recomputed on layout, on texture size changes and on scale type
 * changes. The surface is released when the texture is destroyed or the caller releases it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** Shows the preview stream in a TextureView, scaled to fill the view around its centre. */
public final class CameraPreviewView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public final TextureView textureView;
    public PreviewImplementationMode implementationMode = PreviewImplementationMode.PERFORMANCE;
    public PreviewScaleType scaleType = PreviewScaleType.FILL_CENTER;
    /**
     * Resolution and rotation come from the last requestSurface call and drive both the buffer
     * size and the transform.
     */
    public Size resolution;
    public int rotationDegrees;
    /**
     * A one-shot consumer: provideSurface clears it before calling it, so each request is answered
     * at most once.
     */
    public Consumer<Surface> pendingRequest;
    /**
     * Reused for later requests while the same texture lives; it is set back to null when the
     * texture is destroyed or released.
     */
    public Surface surface;
    public final ViewTransform transform = new ViewTransform();
    public final PointOverlay pointOverlay = new PointOverlay(this.transform);
    public final AtomicReference activeStreamObserver = new AtomicReference();
    public final LiveDataOwner streamState = new LiveDataOwner(StreamState.IDLE);
    public final View screenFlashView;
    public PreviewImpl implementation;
    public CameraInfoSnapshot cameraInfo;

    public CameraPreviewView(Context context) {
        super(context);
        this.screenFlashView = new View(context);
        this.textureView = new TextureView(context);
        this.textureView.setSurfaceTextureListener(this);
        addView(this.textureView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** COMPATIBLE asks for the TextureView preview, PERFORMANCE for the SurfaceView one. */
    public static boolean shouldUseTextureView(SurfaceRequest request, PreviewImplementationMode mode) {
        // Only the mode decides; the request is not consulted.
        return mode == PreviewImplementationMode.COMPATIBLE;
    }

    public final void redrawPreview() {
        if (this.implementation != null) {
            this.implementation.redrawPreview();
        }
    }

    public final void setImplementationMode(PreviewImplementationMode mode) {
        this.implementationMode = mode;
    }

    public final void setScaleType(PreviewScaleType type) {
        this.scaleType = type;
        // The new scale type takes effect at once, without waiting for the next layout.
        updateTransform();
    }

    public final CameraPreviewView getSurfaceProvider() {
        return this;
    }

    /** Runs on the main thread. The surface goes to onReady once the texture is available. */
    public final void requestSurface(Size resolution, int rotationDegrees, Consumer<Surface> onReady) {
        this.resolution = resolution;
        this.rotationDegrees = rotationDegrees;
        // A later call replaces a request that has not been answered yet.
        this.pendingRequest = onReady;
        // If the texture is not available yet, onSurfaceTextureAvailable answers the request when
        // it is.
        provideSurface();
    }

    public final void releaseSurface() {
        // Clearing the pending request means a texture that becomes available later no longer
        // answers the caller.
        this.pendingRequest = null;
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
    }

    public final void provideSurface() {
        Consumer<Surface> request = this.pendingRequest;
        if (request == null || this.resolution == null || !this.textureView.isAvailable()) {
            return;
        }
        this.pendingRequest = null;
        SurfaceTexture texture = this.textureView.getSurfaceTexture();
        // The buffer takes the requested resolution, so the camera writes frames of that size.
        texture.setDefaultBufferSize(this.resolution.getWidth(), this.resolution.getHeight());
        if (this.surface == null) {
            this.surface = new Surface(texture);
        }
        // The transform is set before the consumer gets the surface, so the first frames already
        // show at the right scale.
        updateTransform();
        request.accept(this.surface);
    }

    /**
     * The buffer is stretched to the view by default; this scales it back to its own aspect ratio
     * (turned by the sensor rotation) and then up until it covers the view.
     */
    public final void updateTransform() {
        int viewWidth = this.textureView.getWidth();
        int viewHeight = this.textureView.getHeight();
        // Nothing is done until the view has a size and a resolution is known; onLayout and
        // onSurfaceTextureSizeChanged call this again later.
        if (this.resolution == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // At 90 or 270 degrees the content's width and height swap.
        boolean turned = this.rotationDegrees % 180 != 0;
        float contentWidth = turned ? this.resolution.getHeight() : this.resolution.getWidth();
        float contentHeight = turned ? this.resolution.getWidth() : this.resolution.getHeight();
        float scale;
        if (this.scaleType == PreviewScaleType.FILL_START || this.scaleType == PreviewScaleType.FILL_CENTER || this.scaleType == PreviewScaleType.FILL_END) {
            // The fill types cover the view. Example: with a 1000x1000 view and 640x480 content,
            // scale is max(1.5625, 2.083) = 2.083, so the matrix scales x by 1.333 and y by 1.0
            // and the sides overflow.
            scale = Math.max(viewWidth / contentWidth, viewHeight / contentHeight);
        } else {
            // Any other type fits inside the view. In the same example, scale is 1.5625, giving an
            // x scale of 1.0 and a y scale of 0.75, so bands stay empty.
            scale = Math.min(viewWidth / contentWidth, viewHeight / contentHeight);
        }
        Matrix matrix = new Matrix();
        // The texture starts stretched to the view, so each axis is scaled by content size times
        // scale over view size, about the view centre.
        matrix.setScale(contentWidth * scale / viewWidth, contentHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        this.textureView.setTransform(matrix);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTransform();
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        provideSurface();
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        updateTransform();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself. The next
        // available texture gets a new Surface, because surface is now null.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
