/*
 * Mutable fields with no locking; peakDb starts at -60.0, so any louder reading becomes the first
 * peak.
 */
package unnamed;

/** Input level of the running travel turn: when it started, and the loudest point so far. */
public final class LevelMeter {
    public long startedAt;
    public long peakAt;
    public double peakDb = -60.0;
}
