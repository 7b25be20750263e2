/*
 * Queues still-capture requests as executor and callback pairs and runs them one at a time, oldest
 * first, on the camera's handler. takePicture posts each request onto the queue, and only a
 * request that makes the queue one long calls issue. onImage or onCaptureFailed then pops the
 * head, hands its result to that request's executor, and calls issue again while requests remain.
 * prepare must run before any capture, because it builds the JPEG ImageReader whose listener feeds
 * onImage. release fails every waiting request and closes the reader.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Takes JPEG stills, one request at a time, in the order they were asked for. */
public final class ImageCaptureUseCase extends CameraUseCase {
    /**
     * Each entry is {Executor, ImageCapturedCallback}, and the head is the request being captured
     * now; takePicture only touches it through camera.handler, the same handler the reader's
     * listener runs on.
     */
    public final ArrayDeque<Object[]> pending = new ArrayDeque<>();
    public ImageReader reader;
    public Size size;
    /**
     * Saved by issue so that onImage tags the result with the orientation its request was made
     * with.
     */
    public int jpegOrientation;

    public ImageCaptureUseCase(AttributeBundle config) {
        super(config);
    }

    public final void takePicture(Executor executor, ImageCapturedCallback callback) {
        Camera2Camera bound = this.camera;
        if (bound == null) {
            // Without a bound camera the callback fails at once with code 4 on its own executor,
            // and nothing is queued.
            executor.execute(() -> callback.onError(new ImageCaptureFailure(4, "Not bound to a valid Camera [" + this + "]", null)));
            return;
        }
        bound.handler.post(() -> {
            this.pending.add(new Object[]{executor, callback});
            // Only the first request starts a capture; later ones wait until the current one ends
            // in onImage or onCaptureFailed.
            if (this.pending.size() == 1) {
                issue();
            }
        });
    }

    public final void enqueue(Executor executor, ImageCapturedCallback callback) {
        takePicture(executor, callback);
    }

    public final void issue() {
        Camera2Camera bound = this.camera;
        if (bound == null) {
            onCaptureFailed(new ImageCaptureFailure(4, "Not bound to a valid Camera [" + this + "]", null));
            return;
        }
        this.jpegOrientation = bound.info.getPosition(targetRotationDegrees());
        // Mode 0 is the best quality, any other the shortest latency.
        int quality = (Integer) this.currentConfig.getOrDefault(CaptureOptions.JPEG_QUALITY, (Integer) this.currentConfig.getOrDefault(CaptureOptions.MODE_KEY, 0) == 0 ? 100 : 95);
        // A false return fails the head request with code 2, and onCaptureFailed moves on to the
        // next one.
        if (!bound.capture(this, this.jpegOrientation, quality)) {
            onCaptureFailed(new ImageCaptureFailure(2, "The capture session is not ready", null));
        }
    }

    public final void onImage(ImageReader source) {
        Image image = source.acquireNextImage();
        if (image == null) {
            return;
        }
        // Images are matched to requests by arrival order, so the oldest pending request gets this
        // image; an image with no request left is closed so that it does not hold one of the
        // reader's two buffers.
        Object[] request = this.pending.poll();
        if (request == null) {
            image.close();
            return;
        }
        // No tags and an identity matrix; only the timestamp and the orientation saved by issue
        // are carried over.
        FrozenImageInfo info = new FrozenImageInfo(TagMap.EMPTY, image.getTimestamp(), this.jpegOrientation, new Matrix());
        CameraImage still = new CameraImage(image, info, viewportCrop(this.size, this.jpegOrientation));
        ImageCapturedCallback callback = (ImageCapturedCallback) request[1];
        ((Executor) request[0]).execute(() -> callback.onCaptureSuccess(still));
        // The next capture starts only after this one's result has been dispatched.
        if (!this.pending.isEmpty()) {
            issue();
        }
    }

    public final void onCaptureFailed(ImageCaptureFailure failure) {
        // The head is the request in flight, so the failure goes to it.
        Object[] request = this.pending.poll();
        if (request != null) {
            ImageCapturedCallback callback = (ImageCapturedCallback) request[1];
            ((Executor) request[0]).execute(() -> callback.onError(failure));
        }
        // Moving on keeps one failure from stalling the requests behind it; each failed issue pops
        // one request, so a run of failures ends once the queue is empty.
        if (!this.pending.isEmpty()) {
            issue();
        }
    }

    @Override
    public final void prepare(Camera2Camera camera) {
        // The chosen size is also what onImage passes to viewportCrop for every delivered still.
        this.size = camera.info.chooseSize(ImageFormat.JPEG, (Size) this.currentConfig.getOrDefault(CaptureRequestOptions.TARGET_RESOLUTION, null));
        // The reader can hold at most two JPEG images at a time.
        ImageReader imageReader = ImageReader.newInstance(this.size.getWidth(), this.size.getHeight(), ImageFormat.JPEG, 2);
        // onImage runs on the camera handler, the same one takePicture posts to.
        imageReader.setOnImageAvailableListener(this::onImage, camera.handler);
        this.reader = imageReader;
        // The reader's surface becomes this use case's output target.
        this.surface = imageReader.getSurface();
    }

    @Override
    public final boolean isRepeating() {
        return false;
    }

    /** Requests still waiting fail, since no image will come for them. */
    @Override
    public final void release() {
        // Callbacks fail in request order, each with code 4, because no image will arrive for
        // them.
        while (!this.pending.isEmpty()) {
            Object[] request = this.pending.poll();
            ImageCapturedCallback callback = (ImageCapturedCallback) request[1];
            ((Executor) request[0]).execute(() -> callback.onError(new ImageCaptureFailure(4, "Camera is closed.", null)));
        }
        this.surface = null;
        if (this.reader != null) {
            this.reader.close();
            this.reader = null;
        }
    }
}
