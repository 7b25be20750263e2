/*
 * Holds a session configuration message with a model, settings and a Boolean one-of field;
 * presence bits in bitField record set fields, and dynamicMethod answers numbered requests for
 * instances, builders, schema info and initialization state.
 */
package unnamed;

public final class ConfigMessage8 extends GeneratedMessageBase {
  private static final ConfigMessage8 DEFAULT_INSTANCE;

  static {
    ConfigMessage8 message = new ConfigMessage8();
    DEFAULT_INSTANCE = message;
    GeneratedMessageBase.registerDefaultInstance(ConfigMessage8.class, message);
  }

  private int bitField;
  private Object enableServerVadAndTurnDetection_;
  private ModelMessage model_;
  private boolean enableModelAsVad_;
  private SessionConfig sessionConfig_;
  private SettingsMessage config_;
  private VadConfig vadConfig_;
  private int thinkingBudget_;
  private int enableServerVadAndTurnDetection_Case_ = 0;
  private byte memoizedIsInitialized = 2;

  public static ProtoBuilder newBuilder() {
    return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  /**
   * setConfig marks bit 8 and setModel bit 1, while hasTimeout reads bit 0x20, which neither
   * setter touches.
   */
  public static void setConfig(ConfigMessage8 message, SettingsMessage config) {
    message.config_ = config;
    message.bitField |= 8;
  }

  public static void setModel(ConfigMessage8 message, ModelMessage model) {
    message.model_ = model;
    message.bitField |= 1;
  }

  @Override
  public final Object dynamicMethod(int methodIndex, GeneratedMessageBase other) {
    // Trace: methodIndex 1 returns the cached flag (starting at 2), 3 the schema info, 4 a new
    // message, 5 a builder, 6 the shared default; any other index stores 0 when other is null,
    // else 1, and returns null.
    int i1 = methodIndex - 1;
    if (i1 != 0) {
      if (i1 != 2) {
        if (i1 == 3) {
          return new ConfigMessage8();
        }
        if (i1 == 4) {
          return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        if (i1 == 5) {
          return DEFAULT_INSTANCE;
        }
        this.memoizedIsInitialized = other == null ? (byte) 0 : (byte) 1;
        return null;
      }
      Object[] info = {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
      };
      return new MessageInfo(
          DEFAULT_INSTANCE,
          "",
          info);
    }
    return memoizedIsInitialized;
  }

  public final int getTokenCount() {
    return thinkingBudget_;
  }

  public final boolean isVerbose() {
    // The one-of field is read as a Boolean only while its case is 6 here or 5 in isFinal; any
    // other case yields false.
    if (this.enableServerVadAndTurnDetection_Case_ == 6) {
      return (Boolean) this.enableServerVadAndTurnDetection_;
    }
    return false;
  }

  public final boolean isFinal() {
    if (this.enableServerVadAndTurnDetection_Case_ == 5) {
      return (Boolean) this.enableServerVadAndTurnDetection_;
    }
    return false;
  }

  public final boolean hasTimeout() {
    return (bitField & 0x20) != 0;
  }
}
