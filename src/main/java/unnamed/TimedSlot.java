/*
 * Time slot whose startMs also serves as a token: matches holds only while it has not expired and
 * startMs equals the given token.
 */
package unnamed;

public final class TimedSlot {
    public volatile LiveSession owner;
    public boolean expired;
    public volatile long startMs;
    public final long windowMs;
    public final long graceMs;

    public TimedSlot(long startMs, long windowMs, long graceMs) {
        this.startMs = startMs;
        this.windowMs = windowMs;
        this.graceMs = graceMs;
    }

    public boolean matches(long token) {
        return !expired && startMs == token;
    }
}
