/*
 * Latching check under the object's own lock. Once triggered is set, by a clock going backwards, a
 * gap of at least 90000 since lastEventTime, or z with six or more events, it stays true until
 * stopped.
 */
package unnamed;

public final class ThrottleGate {
    public int eventCount;
    public boolean stopped;
    public boolean triggered;
    public long lastEventTime = -1;

    public final boolean shouldTrigger(long j, boolean z) {
        synchronized (this) {
            if (!this.stopped) {
                long j2 = this.lastEventTime;
                if ((j2 >= 0 && (j < j2 || j - j2 >= 90000)) || (z && this.eventCount >= 6)) {
                    this.triggered = true;
                }
                return this.triggered;
            }
            return false;
        }
    }
}
