/*
 * Message with an untyped payload field whose schema info names SettingsMessage7 and ProtoRequest;
 * dynamicMethod hands out instances, ProtoBuilder builders, schema info and the default.
 */
package unnamed;

public final class SetupRequestMessage extends GeneratedMessageBase {
  private static final SetupRequestMessage DEFAULT_INSTANCE;

  static {
    SetupRequestMessage message = new SetupRequestMessage();
    DEFAULT_INSTANCE = message;
    GeneratedMessageBase.registerDefaultInstance(SetupRequestMessage.class, message);
  }

  private int bitField = 0;
  private Object payload;

  @Override
  public final Object dynamicMethod(int methodIndex, GeneratedMessageBase other) {
    int i1 = methodIndex - 1;

    if (i1 != 0) {
      if (i1 == 2) {
        Object[] info = {
          "",
          "",
          SettingsMessage7.class,
          ProtoRequest.class
        };

        return new MessageInfo(
            DEFAULT_INSTANCE,
            "",
            info);
      }

      if (i1 == 3) {
        return new SetupRequestMessage();
      }

      if (i1 == 4) {
        return new ProtoBuilder(DEFAULT_INSTANCE);
      }

      if (i1 == 5) {
        return DEFAULT_INSTANCE;
      }

      return null;
    }

    // Initialization is never computed here: index 1 always reports 1, and unmatched indexes
    // return null.
    return (byte) 1;
  }
}
