/*
 * getTimestamp returns SystemClock.elapsedRealtime, which counts deep sleep too and does not jump
 * when the wall clock is changed.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Kind 7: the monotonic clock, milliseconds since boot.
 */
public final class TypedFactory implements Clock {
    public final int kind;

    public TypedFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final long getTimestamp() {
        return SystemClock.elapsedRealtime();
    }
}
