/*
 * A stale stamp or an unrecorded check makes run do nothing, so results of superseded checks never
 * reach the page.
 */
package unnamed;

/**
 * Brings a recorded key check back to the key page, if the check is still current and the page
 * listens.
 */
public final class KeyVerifyCallback implements Runnable {
    public final VersionStamp stamp;
    public final int slot;
    public final boolean recorded;
    public final KeyState state;

    public KeyVerifyCallback(VersionStamp stamp, int slot, boolean recorded, KeyState state) {
        this.stamp = stamp;
        this.slot = slot;
        this.recorded = recorded;
        this.state = state;
    }

    @Override
    public final void run() {
        if (!recorded || !stamp.isCurrent()) {
            return;
        }
        // The listener is looked up when run executes. Anything else in currentRef, or nothing, is
        // ignored.
        Object listener = BackgroundTaskRunner.currentRef.get();
        if (listener instanceof KeyEventListener) {
            ((KeyEventListener) listener).onKeyChecked(slot, state);
        }
    }
}
