/*
 * Prefixes the tag and formats the message only when debug logging is enabled for the full tag, so
 * a disabled log costs no formatting.
 */
package unnamed;

import android.util.Log;

/**
 * Debug logging of the telemetry transport, under "TransportRuntime." tags.
 */
public abstract class TransportLog {
    public static void debug(String tag, String format, Object arg) {
        String fullTag = "TransportRuntime." + tag;
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }
}
