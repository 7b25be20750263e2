/*
 * Publishes a KeyStoreEvent: it clears BackgroundTaskRunner.running, bumps lastRunTime to stamp
 * the event, then delivers it to the current listener or, with none registered, parks it in
 * lastTask.
 */
package unnamed;

public final class PostRunnable2 implements Runnable {
    public final Work source;
    public final int start;
    public final int count;
    public final boolean force;

    public PostRunnable2(Work source0, int v, int v1, boolean z) {
        this.source = source0;
        this.start = v;
        this.count = v1;
        this.force = z;
    }

    @Override
    public final void run() {
        BackgroundTaskRunner.running.set(false);
        long v = BackgroundTaskRunner.lastRunTime + 1L;
        BackgroundTaskRunner.lastRunTime = v;
        KeyStoreEvent task0 = new KeyStoreEvent(v, this.source, this.start, this.count, this.force, null, null);
        KeyEventListener listener0 = (KeyEventListener)BackgroundTaskRunner.currentRef.get();
        if(listener0 != null) {
            listener0.onEvent(task0);
            return;
        }
        // Only reached when currentRef holds null; each newer event overwrites the one parked
        // here.
        BackgroundTaskRunner.lastTask = task0;
    }
}
