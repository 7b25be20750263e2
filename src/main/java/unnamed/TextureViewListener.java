package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/** Follows the texture of a TextureViewImpl: hands it to the preview, and keeps it while the camera still draws on it. */
public final class TextureViewListener implements TextureView.SurfaceTextureListener {
    public final TextureViewImpl view;

    public TextureViewListener(TextureViewImpl view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        AppLog2.debug("TextureViewImpl", "SurfaceTexture available. Size: " + width + "x" + height);
        this.view.surfaceTexture = surfaceTexture;
        if (this.view.surfaceFuture != null && this.view.surfaceRequest != null) {
            AppLog2.debug("TextureViewImpl", "Surface invalidated " + this.view.surfaceRequest);
            this.view.surfaceRequest.invalidate();
        } else {
            this.view.setupSurface();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        AppLog2.debug("TextureViewImpl", "SurfaceTexture size changed: " + width + "x" + height);
    }

    /** While the camera still holds the surface, the texture is released only once it let go. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        this.view.surfaceTexture = null;
        CompleterFuture releaseFuture = this.view.surfaceFuture;
        if (releaseFuture == null) {
            AppLog2.debug("TextureViewImpl", "SurfaceTexture about to be destroyed");
            return true;
        }
        releaseFuture.addListener(new DeliveryTask(releaseFuture, new SessionHelper(surfaceTexture, this, 7), 0), MainExecutors.mainThread());
        this.view.pendingSurfaceTexture = surfaceTexture;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        CompletionCallback completer = (CompletionCallback) this.view.completerRef.getAndSet(null);
        if (completer != null) {
            completer.set(null);
        }
    }
}
