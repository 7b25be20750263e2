/*
 * Holds one frame listener reference; the field is final, so changing the listener needs a new
 * wrapper.
 */
package unnamed;

/** The frame listener a guarded reader passes images to while it is open. */
public final class PendingListener {
    public final FrameListener listener;

    public PendingListener(FrameListener listener) {
        this.listener = listener;
    }
}
