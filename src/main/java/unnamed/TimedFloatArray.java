/*
 * Pairs a float array, kept by reference and not copied, with a timestamp.
 */
package unnamed;

public final class TimedFloatArray {
    public final float[] values;
    public final long timestamp;

    public TimedFloatArray(float[] values, long timestamp) {
        this.values = values;
        this.timestamp = timestamp;
    }
}
