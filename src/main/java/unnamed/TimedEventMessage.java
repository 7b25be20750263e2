/*
 * Message with a payload, header, microsecond timestamp and entry list; dynamicMethod caches an
 * initialization flag and returns instances, SettingsMessage5 builders, schema info or the default
 * by index.
 */
package unnamed;

public final class TimedEventMessage extends GeneratedMessageBase {
  private static final TimedEventMessage DEFAULT_INSTANCE;
  private ItemListMessage2 payload_;
  private TimedHeader header_;
  private int bitField;
  private long timestampMicros_;
  /**
   * Starts at 2; index 1 returns it, and any index other than 1 and 3 to 6 sets it to 0 when other
   * is null, otherwise 1.
   */
  private byte memoizedIsInitialized = 2;
  private ViewList entries = ByteStrings.EMPTY;

  static {
    TimedEventMessage message = new TimedEventMessage();
    DEFAULT_INSTANCE = message;
    GeneratedMessageBase.registerDefaultInstance(TimedEventMessage.class, message);
  }

  @Override
  public final Object dynamicMethod(int methodIndex, GeneratedMessageBase other) {
    int i1 = methodIndex - 1;
    if (i1 != 0) {
      if (i1 == 2) {
        Object[] info = {
          "",
          "",
          "",
          "",
          ProtoMessageB.class,
          ""
        };
        return new MessageInfo(
            DEFAULT_INSTANCE,
            "",
            info);
      }
      if (i1 == 3) {
        return new TimedEventMessage();
      }
      if (i1 == 4) {
        return new SettingsMessage5(DEFAULT_INSTANCE);
      }
      if (i1 == 5) {
        return DEFAULT_INSTANCE;
      }
      this.memoizedIsInitialized = other == null ? (byte) 0 : (byte) 1;
      return null;
    }
    return memoizedIsInitialized;
  }
}
