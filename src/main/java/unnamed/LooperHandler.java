/*
 * A Handler subclass that adds nothing; what it runs executes on the thread of the looper passed
 * in.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given looper.
 */
public final class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
    }
}
