/*
 * Plain mutable record of two long times and a double ratio.
 */
package unnamed;

public final class LatencySample {
    public long startMs;
    public long endMs;
    public double ratio;
}
