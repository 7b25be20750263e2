/*
 * Defines a message type with a sample rate, channel count, duration in milliseconds and a codec
 * string, plus a presence bit field. All of its runtime behaviour comes from dynamicMethod, which
 * serves requests from GeneratedMessageBase by number. The shared default instance is registered
 * once when the class loads.
 */
package unnamed;

public final class ClipInfo extends GeneratedMessageBase {
  private static final ClipInfo DEFAULT_INSTANCE;

  private int bitField0_;
  private int sampleRate_;
  private int channels_;
  private int durationMs_;
  private String codec_;

  static {
    GeneratedMessageBase.registerDefaultInstance(ClipInfo.class, DEFAULT_INSTANCE = new ClipInfo());
  }

  {
    // The codec starts out empty rather than null on every new instance, including the default.
    codec_ = "";
  }

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase instance) {
    // Request numbers 1 to 6 map to cases 0 to 5, and any other number returns null. Number 1
    // returns the byte 1, 3 builds the field table with verifiers for sample rate and channels, 4
    // makes a new instance, and 6 returns the shared default.
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
        Object[] objects = {"", "", StatusCode.SAMPLE_RATE_VERIFIER, "", StatusCode.CLIP_CHANNELS_VERIFIER, "", ""};
        return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new ClipInfo();
      }
      case 4: {
        return new LiteDefaultInstance(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
    }
    return null;
  }
}
