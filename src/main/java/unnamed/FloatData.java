/*
 * Pairs a float array, kept without copying, with a timestamp and a mutable index.
 */
package unnamed;

public final class FloatData {
    public final long timestamp;
    public int index;
    public final float[] values;

    public FloatData(float[] values, long timestamp) {
        this.values = values;
        this.timestamp = timestamp;
    }
}
