package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * A source of camera images: a reader whose surface the camera writes to. Implementations use
 * one name of each pair below; each name of a pair reaches the other.
 */
public interface TaskContext {
    default CloseableResource acquireNext() {
        return getImageProxy();
    }

    default CloseableResource getImageProxy() {
        return acquireNext();
    }

    default CloseableResource acquireLatest() {
        return acquireLatestImage();
    }

    default CloseableResource acquireLatestImage() {
        return acquireLatest();
    }

    default int getFormat() {
        return getImageFormat();
    }

    default int getImageFormat() {
        return getFormat();
    }

    default void setListener(FrameListener listener, Executor executor) {
        addCallback(listener, executor);
    }

    default void addCallback(FrameListener listener, Executor executor) {
        setListener(listener, executor);
    }

    default void clearListener() {
        stopCapture();
    }

    default void stopCapture() {
        clearListener();
    }

    default int getCapacity() {
        return getMaxImages();
    }

    default int getMaxImages() {
        return getCapacity();
    }

    default CloseableResource acquireResource() {
        return acquireNext();
    }

    int getWidth();

    int getHeight();

    Surface getSurface();

    void close();
}
