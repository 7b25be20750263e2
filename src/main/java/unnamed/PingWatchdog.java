/*
 * Timed action for an HTTP/2 stream. When it fires, it aborts the owning stream with code 9 and
 * sends a ping unless an earlier one is still unanswered. exitAndThrowIfTimedOut turns the base
 * class's timeout state into a SocketTimeoutException.
 */
package unnamed;

import java.net.SocketTimeoutException;

public final class PingWatchdog extends ActionBase {
    public final Http2Stream owner;

    public PingWatchdog(Http2Stream owner) {
        this.owner = owner;
    }

    @Override 
    public final void execute() {
        owner.abort(9);
        Connection connection = owner.connection;
        // The counter check and update run under the connection's lock; scheduling happens after
        // the lock is released.
        synchronized (connection) {
            long sentPings = connection.sentPings;
            long pingCounter = connection.pingCounter;
            // When sentPings is below pingCounter, no new ping is scheduled.
            if (sentPings < pingCounter) {
                return;
            }
            connection.pingCounter = pingCounter + 1;
            // The deadline is one second ahead on the nanoTime clock.
            connection.pingDeadline = System.nanoTime() + 1000000000;
        }
        connection.taskQueue.schedule(new ConnectionCleanupTask(CameraStateUtils.appendTwo(new StringBuilder(), connection.name, " ping"), connection, 0), 0L);
    }

    public final void exitAndThrowIfTimedOut() throws SocketTimeoutException {
        if (isTimedOut()) {
            throw new SocketTimeoutException("timeout");
        }
    }
}
