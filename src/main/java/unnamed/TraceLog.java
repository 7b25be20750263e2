/*
 * Callback interface; each call carries a nanosecond timestamp and one finished line.
 */
package unnamed;

/** Receives the finished transcript lines of a live session. */
public interface TraceLog {
    void log(long timeNs, String line);
}
