/*
 * Runnable that calls requestClose on its GuardedSurfaceProxy whatever the mode. Only mode 1 skips
 * the call when the target is null; the other modes call it unconditionally.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    public final int mode;
    public final GuardedSurfaceProxy target;

    public CallbackRunner(GuardedSurfaceProxy target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        GuardedSurfaceProxy target = this.target;
        switch(mode) {
            case 0:
                target.requestClose();
                return;
            case 1:
                if(target != null) target.requestClose();
                return;
            default:
                target.requestClose();
                return;
        }
    }
}
