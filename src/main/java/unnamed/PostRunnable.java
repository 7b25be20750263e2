/*
 * Moves work onto the InterpreterService worker handler. run reads the owner's serviceRef, casts
 * its target to InterpreterService and posts a ServiceTask for that adapter. The task carries mode
 * 0 when kind is 0 and mode 1 for any other kind.
 */
package unnamed;

import com.calnomex.livevoiceinterpreter.InterpreterService;

/**
 * 把任务转投到 InterpreterService 的 handler 上执行。
 */
public final class PostRunnable implements Runnable {

    public final int kind;
    public final CloudAudioPlayer owner;
    public final long startMillis;
    public final long endMillis;

    public PostRunnable(CloudAudioPlayer owner, long startMillis, long endMillis, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // ServiceTask receives endMillis before startMillis, the reverse of this
                // constructor's order.
                LiveSessionAdapter s = owner.serviceRef;
                ((InterpreterService) s.target).workerHandler.post(
                        new ServiceTask(s, endMillis, startMillis, 0));
                return;
            }
            default: {
                LiveSessionAdapter s = owner.serviceRef;
                ((InterpreterService) s.target).workerHandler.post(
                        new ServiceTask(s, endMillis, startMillis, 1));
                return;
            }
        }
    }
}
