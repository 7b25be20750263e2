/*
 * Does nothing when run: every kind, whatever target holds, reaches the default branch, which
 * returns at once.
 */
package unnamed;

// A task picked by kind. Kind 0 does nothing: run on an executor, it shows that the tasks queued
// before it have run. Kind 5 tells the still requests of target (a RequestScheduler) that
// processing reached 100%; the app's capture callbacks don't follow progress, so nothing listens.
public final class IdleRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IdleRunnable(int kind) {
        // The one-argument form leaves target null.
        this(kind, null);
    }

    public IdleRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                return;
        }
    }
}
