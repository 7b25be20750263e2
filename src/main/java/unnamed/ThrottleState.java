/*
 * Throttle state whose fields shouldFlush reads.
 */
package unnamed;

public final class ThrottleState {
    public boolean active;
    public boolean connected;
    public long lastSentMs;
    public long lastEventMs;
    public long pendingCount;

    /**
     * 判定是否该推送。
     *
     * @param now 当前时间(ms)
     */
    public final boolean shouldFlush(long now) {
        if (!connected || !active) return false;
        // Requires pendingCount of at least 2500 and 2500 ms since the later of lastSentMs and
        // lastEventMs; now 10000 with latest 8000 gives false.
        if (pendingCount < 2500 || now - Math.max(lastSentMs, lastEventMs) < 2500) return false;
        return true;
    }
}
