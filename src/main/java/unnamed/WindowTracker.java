package unnamed;

import java.util.ArrayDeque;

public final class WindowTracker {
    public int count;
    public long lastTime;
    public boolean active;
    public final ArrayDeque queue = new ArrayDeque();

    // Clears the queue and resets all state, returning the previous count.
    public final int reset() {
        int pending = count;
        queue.clear();
        count = 0;
        active = false;
        lastTime = 0;
        return pending;
    }

    // Returns true if the count is positive and the given time is before the last time or more than 400 after it.
    public final boolean isExpired(long now) {
        if (count <= 0) {
            return false;
        }
        long elapsed = now - lastTime;
        return now < lastTime || elapsed > 400;
    }
}
