package unnamed;

import java.util.ArrayDeque;

public final class TapWindow {
  public final ArrayDeque<FloatData> timestamps = new ArrayDeque<>();
    public boolean inProgress;
    public int level;
  public int count;
  public boolean flagged;
  public long startedAt;
  /** A handoff of held output is running, was released, and when it was released (-1 never). */
  public boolean active;
  public boolean released;
  public long releasedAt = -1L;

  public final int clearAndCount() {
    int n = count;
    timestamps.clear();
    count = 0;
    inProgress = false;
    flagged = false;
    level = 0;
    startedAt = 0;
    return n;
  }

  /** Ends any handoff and drops the held entries. */
  public final void reset() {
    clearAndCount();
    active = false;
    released = false;
    releasedAt = -1L;
  }

  /** Returns true if the oldest entry lies in the future or is more than 10 seconds old. */
  public final boolean isExpired(long now) {
    FloatData oldest = timestamps.peekFirst();
    if (oldest == null) return false;
    return now < oldest.timestamp || now - oldest.timestamp > 10000L;
  }
}
