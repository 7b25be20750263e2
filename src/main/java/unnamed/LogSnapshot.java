/*
 * An immutable value holding both file contents as byte arrays, by reference. It also holds
 * counters for write failures, read failures, dropped events and rotations.
 */
package unnamed;

/** Both diagnostic log files as read at one moment, with the store's health counters. */
public final class LogSnapshot {
    public final byte[] current;
    public final byte[] rotated;
    public final boolean intact;
    public final long writeFailures;
    public final long droppedEvents;
    public final long rotations;
    public final boolean snapshotComplete;
    public final long readFailures;

    public LogSnapshot(byte[] current, byte[] rotated, boolean intact, long writeFailures, long droppedEvents,
            long rotations, long readFailures) {
        this.current = current;
        this.rotated = rotated;
        this.intact = intact;
        this.writeFailures = writeFailures;
        this.droppedEvents = droppedEvents;
        this.rotations = rotations;
        // snapshotComplete always equals intact, since the constructor takes no separate value for
        // it.
        this.snapshotComplete = intact;
        this.readFailures = readFailures;
    }
}
