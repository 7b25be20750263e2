/*
 * Forwards an ImageReader's image-available callback to a FrameListener by queueing, on the given
 * executor, a DeferredAction built from the session and listener. The reader argument itself is
 * not read.
 */
package unnamed;

import android.media.ImageReader;

import java.util.concurrent.Executor;

public final class ImageAvailableDispatcher implements ImageReader.OnImageAvailableListener {
    public final ImageReaderContext owner;
    public final Executor executor;
    public final FrameListener callback;

    public ImageAvailableDispatcher(ImageReaderContext cameraSession, Executor executor, FrameListener frameListener) {
        this.owner = cameraSession;
        this.executor = executor;
        this.callback = frameListener;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        ImageReaderContext cameraSession = this.owner;
        Executor executor = this.executor;
        FrameListener frameListener = this.callback;
        // The closed check and the enqueue happen under the session's monitor, so code that sets
        // closed while holding that lock cannot interleave with them.
        synchronized (cameraSession) {
            if (!cameraSession.closed) {
                executor.execute(new DeferredAction(cameraSession, frameListener, 0));
            }
        }
    }
}
