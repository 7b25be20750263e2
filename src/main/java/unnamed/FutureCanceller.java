/*
 * Runnable that cancels the held scheduled future; every mode value takes the same path, so mode
 * does not change the effect.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

public final class FutureCanceller implements Runnable {

    public final int mode;

    public final ScheduledFuture future;

    public FutureCanceller(ScheduledFuture future, int i) {
        this.mode = i;
        this.future = future;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Future target = this.future;
        switch (this.mode) {
            case 0:
                // true lets an already running task be interrupted; a finished or already
                // cancelled future is left unchanged.
                target.cancel(true);
                return;
            default:
                target.cancel(true);
                return;
        }
    }
}
