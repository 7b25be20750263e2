/*
 * Wraps a Runnable and runs it through LiveVoiceSession.runSafely. The type of owner depends on
 * kind: a ControlLoop for kind 8 and a LiveVoiceSession for every other kind.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.LiveVoiceSession;

/**
 * Runs work on a control loop with runtime failures logged and swallowed. Kind 16 skips the work
 * once its session has closed; kind 8 runs a loop's last job and then shuts the loop down.
 */
public final class GuardedTask implements Runnable {
    public final Object owner;
    public final Runnable work;
    public final int kind;

    public GuardedTask(Object owner, Runnable work, int kind) {
        this.owner = owner;
        this.work = work;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                // The finally shuts the loop's executor down even if runSafely lets an exception
                // escape.
                try {
                    LiveVoiceSession.runSafely(work);
                } finally {
                    ((ControlLoop) owner).executor.shutdown();
                }
                return;
            default:
                // closed is read when the task runs, not when it is posted, so work queued before
                // the session closed is dropped.
                if (((LiveVoiceSession) owner).closed) {
                    return;
                }
                LiveVoiceSession.runSafely(work);
                return;
        }
    }
}
