/*
 * Wraps a CloseableResource and forwards format, size, crop, frame info, holders and the image to
 * it. On close, it tells each registered ThrowingCallback after the delegate has closed. Listeners
 * live in a HashSet guarded by lock, so a listener added twice is called once. If the delegate's
 * close throws, no listener runs. A listener that throws stops the rest, and its throwable is
 * rethrown unwrapped.
 */
package unnamed;

import android.graphics.Rect;
import android.media.Image;

import java.util.HashSet;

public abstract class ObservedImage implements CloseableResource {
    public final Object lock = new Object();
    public final CloseableResource delegate;
    public final HashSet listeners = new HashSet();

    public ObservedImage(CloseableResource resource) {
        this.delegate = resource;
    }

    @Override
    public void close() {
        try {
            this.delegate.close();
            HashSet snapshot;
            synchronized (this.lock) {
                // Copying under the lock and calling outside it keeps callbacks from holding the
                // lock and lets listeners be added while others run.
                snapshot = new HashSet<>(this.listeners);
            }
            for (ThrowingCallback listener : (HashSet<ThrowingCallback>) snapshot) {
                listener.onClosed(this);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final ServiceHolder[] getHolders() {
        return this.delegate.getHolders();
    }

    public final void addListener(ThrowingCallback listener) {
        synchronized (this.lock) {
            this.listeners.add(listener);
        }
    }

    @Override
    public final int getFormat() {
        return this.delegate.getFormat();
    }

    @Override
    public int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public int getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public FrameInfo getFrameInfo() {
        return this.delegate.getFrameInfo();
    }

    @Override
    public Rect getCropRect() {
        return this.delegate.getCropRect();
    }

    @Override
    public final Image getImage() {
        return this.delegate.getImage();
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
