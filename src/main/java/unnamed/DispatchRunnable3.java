/*
 * Runnable that hands a stored DelayedJobState to its LiveSession; variant picks whether the
 * session handles the job directly or the job's queued flag is cleared before dispatch.
 */
package unnamed;

public final class DispatchRunnable3 implements Runnable {

    @Override
    public final void run() {
        switch (variant) {
            case 0:

                LiveSession liveSession0 = owner;
                DelayedJobState delayedJobState0 = task;
                liveSession0.handleJob(delayedJobState0);
                return;

            case 1:

                LiveSession liveSession1 = owner;
                DelayedJobState delayedJobState1 = task;
                liveSession1.handleJob(delayedJobState1);
                return;

            default:

                LiveSession liveSession2 = owner;
                DelayedJobState delayedJobState2 = task;
                // Any variant besides 0 and 1 lands here: queued is cleared while holding the
                // session's monitor, and dispatchJob runs only after that lock is released.
                synchronized (liveSession2) {

                    delayedJobState2.queued = false;

                }

                liveSession2.dispatchJob(delayedJobState2);
                return;

        }
    }

    public DispatchRunnable3(LiveSession owner, DelayedJobState task, int variant) {
        this.variant = variant;
        this.owner = owner;
        this.task = task;
    }

    public final int variant;

    public final LiveSession owner;

    public final DelayedJobState task;
}
