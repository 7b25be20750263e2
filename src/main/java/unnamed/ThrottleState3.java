/*
 * Chooses a 300 or 500 ms delay from tap timing: a streak of taps no more than 2000 ms apart
 * lasting at least 30000 ms earns 300, while a keyed tap forces 500 for 60000 ms.
 */
package unnamed;

public final class ThrottleState3 {
  public long lastTapTime;
  public long firstTapTime;
  public long lockUntil;

  public synchronized void recordTap(long now, int rawTapKey) {
    if (rawTapKey > 0) {
      this.firstTapTime = -1;
      this.lockUntil = now + 60000;
    } else if (this.firstTapTime < 0 || lastTapTime < 0 || now - lastTapTime > 2000) {
      this.firstTapTime = now;
    }
    this.lastTapTime = now;
  }

  public synchronized void reset() {
    lastTapTime = -1;
    firstTapTime = -1;
    lockUntil = 0;
  }

  public synchronized long getDelayMillis(long now) {
    if (now < lockUntil
        || firstTapTime < 0
        || now - firstTapTime < 30000
        || lastTapTime < 0
        || now - lastTapTime > 2000) {
      return 500;
    }
    return 300;
  }
}
