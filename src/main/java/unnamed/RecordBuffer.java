/*
 * Mutable state for a list of records, tracked through readIndex and writeIndex, with timestamps
 * where -1 means unset. reset clears the list, the indexes, the timestamps and the flags, keeping
 * only the paused value it is given.
 */
package unnamed;

import java.util.ArrayList;

public final class RecordBuffer {
    public final ArrayList items = new ArrayList();

    public int readIndex;
    public int writeIndex;

    public long firstTimestamp = -1L;
    public long lastTimestamp = -1L;
    public boolean paused;
    public boolean completed;
    public boolean flushing;

    public RecordBuffer() {
    }

    public final void reset(boolean paused) {
        items.clear();
        writeIndex = 0;
        readIndex = 0;
        lastTimestamp = -1L;
        this.firstTimestamp = -1L;
        this.paused = paused;
        flushing = false;
        completed = false;
    }
}
