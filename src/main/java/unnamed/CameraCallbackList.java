/*
 * Holds a list of callbacks as a single CameraCallback; the list is kept as given.
 */
package unnamed;

import java.util.List;

/** Several camera callbacks held as one. */
public final class CameraCallbackList extends CameraCallback {
    public final List callbacks;

    public CameraCallbackList(List callbacks) {
        this.callbacks = callbacks;
    }
}
