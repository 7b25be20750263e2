/*
 * Keeps a circular delay line of the last taps.length inputs, and on every third push takes the
 * dot product of the taps with that window, so filtering and decimation happen in one step.
 * position and count carry over between calls, so one instance must see a single continuous stream
 * in order.
 */
package unnamed;

/**
 * FIR low-pass and 3:1 decimator: 48 kHz samples go in one at a time, every third one yields a
 * filtered 16 kHz sample. stage only tells the filters apart (1 the capture path, 2 the PCM
 * filter); the taps decide the response.
 */
public final class AudioEncoder {
    public static final int DECIMATION = 3;

    public final float[] taps;
    public final int stage;
    public final int latencyFrames;
    public final float[] delayLine;
    /** Next write slot in delayLine. */
    public int position;
    /** Inputs since the last output, 0 to 2. */
    public int count;

    public AudioEncoder(float[] taps, int stage) {
        this.taps = taps;
        this.stage = stage;
        // Latency is counted in input samples, for example 30 for 31 taps.
        this.latencyFrames = taps.length - 1;
        this.delayLine = new float[taps.length];
    }

    /** Adds one input; on every third it writes an output at index and returns index + 1. */
    public int push(float sample, float[] output, int index) {
        delayLine[position] = sample;
        position = (position + 1) % delayLine.length;
        count++;
        if (count < DECIMATION) {
            return index;
        }
        count = 0;
        float sum = 0f;
        int slot = position;
        // position now holds the oldest sample; taps[0] weighs the newest.
        for (int i = taps.length - 1; i >= 0; i--) {
            sum += taps[i] * delayLine[slot];
            slot = (slot + 1) % delayLine.length;
        }
        // The returned index advances even when output is full, so a return value above
        // output.length shows that outputs were dropped.
        if (index < output.length) {
            output[index] = sum;
        }
        return index + 1;
    }

    public int resample(float sample, float[] output, int index) {
        return push(sample, output, index);
    }
}
