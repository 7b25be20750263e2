/*
 * Owns the map of shared service bindings, the application context they use, and a handler built
 * on the given looper. The handler's ServiceTimeoutHandler receives this supervisor, so it can
 * reach the map.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Keeps the service bindings shared by clients, by ConnectionKey. Its handler releases a binding
 * that has lost its clients (message 0) and reports a bind that was never answered (message 1).
 */
public final class ConnectionSupervisor {
    /**
     * A raw map with no lock of its own, so callers must agree on how they guard it.
     */
    public final HashMap connections = new HashMap();
    public final Context context;
    public final Handler handler;
    public final ConnectionTracker tracker = new ConnectionTracker();

    public ConnectionSupervisor(Context context, Looper looper) {
        // Holds the application context rather than the given one, so bindings outlive any one
        // activity.
        this.context = context.getApplicationContext();
        this.handler = new Handler(looper, new ServiceTimeoutHandler(this));
    }
}
