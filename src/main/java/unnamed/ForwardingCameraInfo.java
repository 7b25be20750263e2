/*
 * An abstract decorator over another CameraInfoSnapshot that passes every call through unchanged,
 * so a subclass can override one answer and keep the rest.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Camera info that answers every query from another one. */
public abstract class ForwardingCameraInfo implements CameraInfoSnapshot {
    public final CameraInfoSnapshot delegate;

    public ForwardingCameraInfo(CameraInfoSnapshot delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getId() {
        return this.delegate.getId();
    }

    @Override
    public int getPosition(int relativeRotationDegrees) {
        return this.delegate.getPosition(relativeRotationDegrees);
    }

    @Override
    public int getTotal() {
        return this.delegate.getTotal();
    }

    @Override
    public int getLensFacing() {
        return this.delegate.getLensFacing();
    }

    @Override
    public void addCaptureListener(Executor executor, CameraCallback callback) {
        // The listener is registered on the delegate, so removing it must pass the same callback
        // object, as FirstResultCallback does with itself.
        this.delegate.addCaptureListener(executor, callback);
    }

    @Override
    public void removeCaptureListener(CameraCallback callback) {
        this.delegate.removeCaptureListener(callback);
    }
}
