/*
 * Mutable record of start and last times in milliseconds, a count and a state.
 */
package unnamed;

public final class TimingStats {
    public long startTimeMs;
    public long lastTimeMs;
    public int count;
    public int state;
}
