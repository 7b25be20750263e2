package unnamed;

/**
 * Defines a message type with a nested voice configuration, a rate, a position and an enabled
 * flag. GeneratedMessageBase drives it through dynamicMethod, and the default instance is
 * registered when the class loads.
 */
public final class VoiceSettings extends GeneratedMessageBase {
  private static final VoiceSettings DEFAULT_INSTANCE;

  private int bitField0_;
  private ConfigMessage7 voice_;
  private float rate_;
  private int position_;
  private boolean enabled_;

  static {
    GeneratedMessageBase.registerDefaultInstance(VoiceSettings.class, DEFAULT_INSTANCE = new VoiceSettings());
  }

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase instance) {
    // Request number 3 builds the field table, with a verifier attached to position only. Numbers
    // 4 to 6 return a new instance, a wrapper around the default and the default itself, and any
    // unknown number returns null.
    switch (method - 1) {
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      case 2: {
        Object[] objects = {"", "", "", "", StatusCode.POSITION_VERIFIER, ""};
        return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new VoiceSettings();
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
