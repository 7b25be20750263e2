/*
 * Wraps a TaskContext so that each frame it hands out is tracked, and closes the delegate only
 * after a close has been requested and every acquired frame has been released. acquireNext and
 * acquireLatest wrap each non-null frame in a GuardedCloseable with releaseCallback registered as
 * its listener, and that callback decrements the shared pendingFrames count. requestClose sets
 * closeRequested, and whichever of it or the callback sees the count at zero calls close. All
 * state is guarded by one lock; close can re-enter it from the callback because Java monitors are
 * reentrant.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public final class GuardedSurfaceProxy implements TaskContext
{
    public final TaskContext delegate;
    /**
     * Captured once at construction, so close always releases this same surface.
     */
    public final Surface surface;
    public final Object lock;
    /**
     * Counts frames acquired through this proxy that have not yet been released; it changes only
     * while the lock is held.
     */
    public int pendingFrames;
    public boolean closeRequested;
    public PendingListener frameListener;
    public final ThrowingCallback releaseCallback;

    public GuardedSurfaceProxy(final TaskContext delegate) {
        this.delegate = delegate;
        this.surface = delegate.getSurface();
        this.lock = new Object();
        this.pendingFrames = 0;
        this.closeRequested = false;
        // After a close has been requested, the release that brings the count to zero closes the
        // delegate.
        this.releaseCallback = image -> {
            synchronized (this.lock) {
                this.pendingFrames--;
                if (this.closeRequested && this.pendingFrames == 0) {
                    this.close();
                }
            }
        };
    }

    public final void release() {
        requestClose();
    }

    public final void requestClose() {
        synchronized (this.lock) {
            this.closeRequested = true;
            // The listener is cleared at once, even when close itself has to wait for outstanding
            // frames.
            this.delegate.clearListener();
            // If frames are still out, closing is left to releaseCallback.
            if (this.pendingFrames == 0) {
                this.close();
            }
        }
    }

    @Override
    public final CloseableResource acquireNext() {
        synchronized (this.lock) {
            final CloseableResource s = this.delegate.acquireNext();
            GuardedCloseable guardedCloseable;
            if (s != null) {
                // The frame is counted under the lock before the wrapper is returned, so a release
                // cannot bring the count to zero early.
                ++this.pendingFrames;
                guardedCloseable = new GuardedCloseable(s);
                guardedCloseable.addListener(this.releaseCallback);
            }
            else {
                // When no frame is available, nothing is counted and null is returned.
                guardedCloseable = null;
            }
            return guardedCloseable;
        }
    }

    @Override
    public final CloseableResource acquireLatest() {
        synchronized (this.lock) {
            final CloseableResource e = this.delegate.acquireLatest();
            GuardedCloseable guardedCloseable;
            if (e != null) {
                ++this.pendingFrames;
                guardedCloseable = new GuardedCloseable(e);
                guardedCloseable.addListener(this.releaseCallback);
            }
            else {
                guardedCloseable = null;
            }
            return guardedCloseable;
        }
    }

    @Override
    public final int getWidth() {
        synchronized (this.lock) {
            return this.delegate.getWidth();
        }
    }

    @Override
    public final int getHeight() {
        synchronized (this.lock) {
            return this.delegate.getHeight();
        }
    }

    @Override
    public final int getFormat() {
        synchronized (this.lock) {
            return this.delegate.getFormat();
        }
    }

    @Override
    public final void clearListener() {
        synchronized (this.lock) {
            this.delegate.clearListener();
        }
    }

    @Override
    public final void setListener(final FrameListener frameListener, final Executor executor) {
        synchronized (this.lock) {
            // The caller's listener is wrapped in an adapter that also holds this proxy before it
            // is passed to the delegate.
            this.delegate.setListener(new DispatchAdapter(this, frameListener, 11), executor);
        }
    }

    @Override
    public final Surface getSurface() {
        synchronized (this.lock) {
            return this.delegate.getSurface();
        }
    }

    @Override
    public final void close() {
        // Releases the captured surface and closes the delegate; calling close directly skips the
        // wait for outstanding frames.
        synchronized (this.lock) {
            final Surface surface = this.surface;
            if (surface != null) {
                surface.release();
            }
            this.delegate.close();
        }
    }

    @Override
    public final int getCapacity() {
        synchronized (this.lock) {
            return this.delegate.getCapacity();
        }
    }
}
