/*
 * A Runnable that reports one load result to every listed callback, in list order, on whichever
 * thread runs it.
 */
package unnamed;

import java.util.List;

/**
 * Tells each callback how the emoji font load ended: loadState 1 is success, any other a failure
 * with error.
 */
public final class CallbackDispatch implements Runnable {
    public final List callbacks;
    public final int loadState;
    public final Throwable error;

    public CallbackDispatch(List callbacks, int loadState, Throwable error) {
        this.callbacks = callbacks;
        this.loadState = loadState;
        this.error = error;
    }

    @Override
    public void run() {
        // Each element is cast to ResultCallback5, so any other type throws ClassCastException
        // part-way through the list. Success passes a null result.
        for (Object callback : callbacks) {
            if (loadState == 1) {
                ((ResultCallback5) callback).onSuccess(null);
            } else {
                ((ResultCallback5) callback).onFailure(error);
            }
        }
    }
}
