/*
 * A connection that can be shut down with two codes and a cause.
 */
package unnamed;

import java.io.IOException;

/**
 * A multiplexed connection that can be shut down with its error codes and cause.
 */
public interface ConnectionHandle {
    void shutdown(int connectionCode, int streamCode, IOException cause);
}
