/*
 * Immutable bundle with every field set once in the constructor and no null checks; wall and
 * monotonic time come from separate Clock objects.
 */
package unnamed;

import android.content.Context;

/**
 * What a backend factory is given: the application context, the two clocks and the backend name.
 */
public final class BackendContext {
    public final Context applicationContext;
    public final Clock wallClock;
    public final Clock monotonicClock;
    public final String backendName;

    public BackendContext(Context applicationContext, Clock wallClock, Clock monotonicClock, String backendName) {
        this.applicationContext = applicationContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.backendName = backendName;
    }
}
