package unnamed;

/**
 * Windowed-sinc low-pass filter applied to 16-bit PCM through an {@link AudioEncoder}.
 */
public final class ResamplingFilter {

  private static final int DECIMATION = 3;

  /**
   * The static block fills filterTaps before any instance exists, so the taps are ready here.
   */
  public final AudioEncoder resampler = new AudioEncoder(filterTaps, 2);

  public ResamplingFilter() {}

  /**
   * Filters the first {@code numSamples} samples of {@code pcm}, scaled to [-1, 1).
   */
  public final float[] resample(short[] pcm, int numSamples) {
    // numSamples is clamped to 0 through pcm.length. A negative value produces only the
    // latency-sized output.
    numSamples = Math.max(0, Math.min(numSamples, pcm.length));
    // The output holds one slot per 3 input frames, latency included.
    float[] output = new float[(resampler.latencyFrames + numSamples) / DECIMATION];
    int count = 0;
    for (int i = 0; i < numSamples; i++) {
      // Dividing by 32768 maps -32768 to -1.0 and 32767 to about 0.99997.
      count = resampler.push(pcm[i] / 32768.0f, output, count);
    }
    return output;
  }

  public static final float[] filterTaps; // Initialized at the end of the file.

  static {
    // 191 taps, centred so that n runs from -95 to 95.
    int chainLatencyFrames = 2 * 95;
    filterTaps = new float[1 + chainLatencyFrames];
    double tapSum = 0;
    for (int i = 0; i < filterTaps.length; i++) {
      int n = i - chainLatencyFrames / 2;
      // w is a Hamming window
      double w = 0.54 - 0.46 * Math.cos(2 * Math.PI * i / (filterTaps.length - 1));
      // As n approaches 0, sin(0.3πn)/(πn) tends to 0.3, so 0.3 is used there instead of dividing
      // by zero.
      double h = (n == 0) ? 0.3 : Math.sin(0.3 * Math.PI * n) / (Math.PI * n);
      filterTaps[i] = (float) (w * h);
      tapSum += filterTaps[i];
    }

    for (int i = 0; i < filterTaps.length; i++) {
      // Scaling the taps to sum to 1 gives a DC gain of 1.
      filterTaps[i] /= (float) tapSum;
    }
  }
}
