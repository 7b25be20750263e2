/*
 * Adapts an ImageReader to TaskContext. acquireNext and acquireLatest wrap each Image in a
 * CameraImage with an empty tag map, the image's timestamp, rotation 0 and an identity matrix.
 * setListener installs an ImageAvailableDispatcher built from this context, the executor and the
 * listener. Acquiring, listener changes and close are synchronized on this object, so they do not
 * interleave.
 */
package unnamed;

import android.graphics.Matrix;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import java.util.concurrent.Executor;

/** Images of an ImageReader, each handed out as a camera image that closes its own buffer. */
public final class ImageReaderContext implements TaskContext {
    public final ImageReader reader;
    /**
     * Set to true by close before the reader itself is closed.
     */
    public boolean closed;

    public ImageReaderContext(ImageReader reader) {
        this.reader = reader;
    }

    public final CloseableResource wrap(Image image) {
        if (image == null) {
            // A null image passes through as null, so callers get no image rather than an
            // exception.
            return null;
        }
        // The crop rectangle is left null.
        return new CameraImage(image, new FrozenImageInfo(TagMap.EMPTY, image.getTimestamp(), 0, new Matrix()), null);
    }

    /** Null when no image is waiting, or every buffer is already out. */
    @Override
    public final synchronized CloseableResource acquireNext() {
        try {
            return wrap(this.reader.acquireNextImage());
        } catch (IllegalStateException e) {
            return null;
        }
    }

    @Override
    public final synchronized CloseableResource acquireLatest() {
        try {
            return wrap(this.reader.acquireLatestImage());
        } catch (IllegalStateException e) {
            return null;
        }
    }

    @Override
    public final int getWidth() {
        return this.reader.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.reader.getHeight();
    }

    @Override
    public final int getFormat() {
        return this.reader.getImageFormat();
    }

    @Override
    public final synchronized void clearListener() {
        this.reader.setOnImageAvailableListener(null, null);
    }

    /** The listener runs on the executor, told of this context each time an image arrives. */
    @Override
    public final synchronized void setListener(FrameListener listener, Executor executor) {
        // The reader's callback arrives on MainHandler's handler.
        this.reader.setOnImageAvailableListener(new ImageAvailableDispatcher(this, executor, listener), MainHandler.getHandler());
    }

    @Override
    public final Surface getSurface() {
        return this.reader.getSurface();
    }

    @Override
    public final synchronized void close() {
        this.closed = true;
        this.reader.close();
    }

    @Override
    public final int getCapacity() {
        // The reader's maxImages, the number of images that can be acquired at the same time.
        return this.reader.getMaxImages();
    }
}
