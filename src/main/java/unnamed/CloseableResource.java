/*
 * Describes a camera image buffer: its crop, format, size, frame metadata, planes and underlying
 * Image. The default methods are aliases that all return getFrameInfo or getHolders, so an
 * implementer supplies only the abstract getters.
 */
package unnamed;

import android.graphics.Rect;
import android.media.Image;

/** A camera image that must be closed to give its buffer back. */
public interface CloseableResource extends AutoCloseable {
    /**
     * Redeclaring close without a throws clause lets callers close in try-with-resources without
     * handling a checked exception.
     */
    @Override
    void close();

    Rect getCropRect();

    int getFormat();

    int getHeight();

    int getWidth();

    FrameInfo getFrameInfo();

    ServiceHolder[] getHolders();

    Image getImage();

    default FrameInfo getImageInfo() {
        return getFrameInfo();
    }

    default FrameInfo getInfo() {
        return getFrameInfo();
    }

    default FrameInfo metadata() {
        return getFrameInfo();
    }

    default ServiceHolder[] getPlanes() {
        return getHolders();
    }

    default ServiceHolder[] planes() {
        return getHolders();
    }
}
