/*
 * Reaches the ConnectionSwitcher through a weak reference held by the GuardedCloseable, so a
 * switcher that was already collected simply ends the callback.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * Told when the image an analyzer holds is closed. Kind 0 frees the analyzer for the image it
 * kept meanwhile, if there is one.
 */
public final class CloseCallback implements ThrowingCallback {
    public final int kind;
    public final GuardedCloseable image;

    public CloseCallback(int kind, GuardedCloseable image) {
        this.kind = kind;
        this.image = image;
    }

    @Override
    public final void invoke(ObservedImage closed) {
        ConnectionSwitcher switcher = (ConnectionSwitcher) ((WeakReference) this.image.ref).get();
        if (switcher == null) {
            return;
        }
        // The handoff runs on the switcher's executor, not on the thread that closed the image.
        switcher.executor.execute(() -> {
            CloseableResource next;
            // Clearing the pending holder and taking the active resource under one lock makes them
            // a single step; onAcquired runs only after the lock is released.
            synchronized (switcher.lock) {
                switcher.pendingHolder = null;
                next = switcher.activeResource;
                switcher.activeResource = null;
            }
            if (next != null) {
                switcher.onAcquired(next);
            }
        });
    }
}
