/*
 * Shows a camera preview through a TextureView inside the parent FrameLayout. initialize builds a
 * new view sized to the request's resolution, makes it the only child and takes over the
 * SurfaceRequest, cancelling any earlier one. setupSurface wraps the SurfaceTexture in a Surface
 * once resolution, texture and request are all present, hands it on through Invocation and marks
 * the surface provided. released and pendingSurfaceTexture together let restoreSurfaceTexture
 * reattach a kept texture later.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class TextureViewImpl extends PreviewImpl {
    public TextureView textureView;
    public SpeechOptions callback;
    /**
     * Holds the resolver made by createSurfaceFuture so other code can reach it.
     */
    public AtomicReference completerRef = new AtomicReference();
    public SurfaceRequest surfaceRequest;
    public CompleterFuture surfaceFuture;
    public SurfaceTexture surfaceTexture;
    /**
     * Set by markReleased and cleared only when restoreSurfaceTexture reattaches
     * pendingSurfaceTexture.
     */
    public boolean released;
    public SurfaceTexture pendingSurfaceTexture;

    public TextureViewImpl(FrameLayout frameLayout, ViewTransform transform) {
        super(frameLayout, transform);
    }

    @Override
    public final View getView() {
        return this.textureView;
    }

    @Override
    public final Bitmap getBitmap() {
        TextureView textureView = this.textureView;
        // Returns null when no view has been created yet or its texture is not available.
        if (textureView == null || !textureView.isAvailable()) {
            return null;
        }
        return this.textureView.getBitmap();
    }

    @Override
    public final void restoreSurfaceTexture() {
        // Acts only after markReleased with a pending texture; if that texture is already
        // attached, both fields stay as they are.
        if (!this.released || this.pendingSurfaceTexture == null) {
            return;
        }
        SurfaceTexture surfaceTexture = this.textureView.getSurfaceTexture();
        SurfaceTexture surfaceTexture2 = this.pendingSurfaceTexture;
        if (surfaceTexture != surfaceTexture2) {
            this.textureView.setSurfaceTexture(surfaceTexture2);
            this.pendingSurfaceTexture = null;
            this.released = false;
        }
    }

    @Override
    public final void markReleased() {
        this.released = true;
    }

    @Override
    public final void initialize(SurfaceRequest surfaceRequest, SpeechOptions runnable) {
        this.resolution = surfaceRequest.resolution;
        this.callback = runnable;
        // Resolution must be present because it sizes both the view and the texture buffer.
        Objects.requireNonNull(this.resolution);
        FrameLayout frameLayout = this.parent;
        this.textureView = new TextureView(frameLayout.getContext());
        this.textureView.setLayoutParams(new FrameLayout.LayoutParams(this.resolution.getWidth(), this.resolution.getHeight()));
        this.textureView.setSurfaceTextureListener(new TextureViewListener(this));
        frameLayout.removeAllViews();
        frameLayout.addView(this.textureView);
        SurfaceRequest surfaceRequest2 = this.surfaceRequest;
        // Any earlier request is cancelled before this one replaces it.
        if (surfaceRequest2 != null) {
            surfaceRequest2.cancel();
        }
        this.surfaceRequest = surfaceRequest;
        Executor executor = MainExecutors.mainThread();
        RemoveRunnable removeTask = new RemoveRunnable(this, surfaceRequest, 13);
        ResultFutureBase cancellation = surfaceRequest.completer.cancellationFuture;
        // The removal task runs on the main thread once the request's cancellation future
        // completes; with no such future, no listener is added.
        if (cancellation != null) {
            cancellation.addListener(removeTask, executor);
        }
        // Does nothing here unless a surfaceTexture is already held.
        setupSurface();
    }

    @Override
    public final CaptureSequence createSurfaceFuture() {
        CompletionCallback resolver = new CompletionCallback();
        resolver.cancellationFuture = new SettableFuture();
        CompleterFuture future = new CompleterFuture(resolver);
        resolver.future = future;
        resolver.tag = CameraStateUtils.class;
        try {
            this.completerRef.set(resolver);
            resolver.tag = "textureViewImpl_waitForNextFrame";
            return future;
        } catch (Exception e) {
            future.setException(e);
            return future;
        }
    }

    public final void setupSurface() {
        Size size = this.resolution;
        // Returns until resolution, texture and request are all set.
        if (size == null || this.surfaceTexture == null || this.surfaceRequest == null) {
            return;
        }
        this.surfaceTexture.setDefaultBufferSize(size.getWidth(), this.resolution.getHeight());
        Surface surface = new Surface(this.surfaceTexture);
        SurfaceRequest surfaceRequest = this.surfaceRequest;
        this.surfaceFuture = Invocation.invoke(new DispatchAdapter(this, surface, 14));
        // The listener runs on the main thread with the surface, future and request captured here,
        // so a later request stored in the field does not change what it receives.
        this.surfaceFuture.future.addListener(new UiTask(this, surface, this.surfaceFuture, surfaceRequest, 4), MainExecutors.mainThread());
        this.surfaceProvided = true;
        onSurfaceProvided();
    }
}
