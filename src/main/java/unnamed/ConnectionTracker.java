/*
 * Unbinds one connection from the given context on the caller's thread.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * Unbinds the service connections that the supervisor bound.
 */
public final class ConnectionTracker {
    public final void unbindService(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
