/*
 * A ping check whose kind picks the target: kind 0 works on a Connection, any other kind on an
 * Envelope. Each run updates the target's counters under the target's own lock, then writes or
 * fails the target after releasing it. Kind 0 returns -1 once it terminates the Connection and
 * delayMillis otherwise; the Envelope branch always returns delayMillis, failing the Envelope when
 * the flag set by its previous run is still up.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class DelayedTask3 extends BaseTask {

    public final long delayMillis;

    /**
     * kind 0 needs a Connection as target and any other kind an Envelope, or the casts in runTask
     * throw ClassCastException.
     */
    public DelayedTask3(String name, Object target, long delayMillis, int kind) {
        super(name, true);
        this.kind = kind;
        this.target = target;
        this.delayMillis = delayMillis;
    }

    @Override
    public final long runTask() {
        switch (kind) {
            case 0: {
                boolean degradedPongsEnabled = false;
                synchronized (((Connection) target)) {
                    // With sendCount below sendLimit the Connection is terminated; otherwise
                    // sendLimit grows by one, so with both at 4 it becomes 5 and the next run
                    // terminates unless sendCount has reached 5 by then.
                    if (((Connection) target).sendCount < ((Connection) target).sendLimit) {
                        degradedPongsEnabled = true;
                    } else {
                        ((Connection) target).sendLimit++;
                    }
                }
                if (degradedPongsEnabled) {
                    ((Connection) target).terminate(2, 2, null);
                    return -1L;
                } else {
                    try {
                        ((Connection) target).writer.writeControl(
                                1, 0, false);
                    } catch (IOException e) {
                        ((Connection) target).terminate(2, 2, e);
                    }
                    return delayMillis;
                }
            }
            default: {
                // Stays -1 when no pong is outstanding; otherwise holds pingsSent as read before
                // this run's increment.
                int missedPings = -1;
                FrameWriter writer;

                synchronized ((Envelope) target) {
                    // A closed Envelope, or one with no writer yet, is skipped without touching
                    // the counters.
                    if (((Envelope) target).closed || (writer =
                            ((Envelope) target).writer) == null) {
                        return delayMillis;
                    }

                    if (((Envelope) target).pongPending) {
                        missedPings = ((Envelope) target).pingsSent;
                    }

                    ((Envelope) target).pingsSent++;
                    ((Envelope) target).pongPending = true;
                }

                // Example: pingsSent is 3 with pongPending still set, so missedPings is 3 and the
                // message reports 2 successful ping/pongs.
                if (missedPings != -1) {
                    ((Envelope) target).failConnection(
                            new SocketTimeoutException("sent ping but didn't receive pong within "
                                    + ((Envelope) target).pingIntervalMillis + "ms (after "
                                    + (missedPings - 1) + " successful ping/pongs)"), null);
                } else {
                    try {
                        // Frame 9 with an empty body; a failed write fails the Envelope with that
                        // IOException.
                        writer.writeFrame(
                                9, ByteString.EMPTY);
                    } catch (IOException e) {
                        ((Envelope) target).failConnection(e, null);
                    }
                }
                return delayMillis;
            }
        }
    }

    public final int kind;
    public final Object target;
}
