/*
 * A Future that also accepts listeners, each run on its given executor once the future is done.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future that runs listeners once it is done. */
public interface CaptureSequence extends Future {
    void addListener(Runnable listener, Executor executor);
}
