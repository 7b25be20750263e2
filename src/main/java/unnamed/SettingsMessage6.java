/*
 * Message with one Boolean field; dynamicMethod reports it always initialized and returns new
 * instances, a ProtoWrapper builder, schema info or the registered default by index.
 */
package unnamed;

public final class SettingsMessage6 extends GeneratedMessageBase {
  private static final SettingsMessage6 DEFAULT_INSTANCE;

  static {
    SettingsMessage6 message = new SettingsMessage6();
    DEFAULT_INSTANCE = message;
    GeneratedMessageBase.registerDefaultInstance(SettingsMessage6.class, message);
  }

  private int bitField;
  private boolean audioStreamEnd_;

  @Override
  public final Object dynamicMethod(int methodIndex, GeneratedMessageBase other) {
    int i1 = methodIndex - 1;
    if (i1 != 0) {
      if (i1 == 2) {
        Object[] info = {
          "",
          ""
        };
        return new MessageInfo(
            DEFAULT_INSTANCE,
            "",
            info);
      }
      if (i1 == 3) {
        return new SettingsMessage6();
      }
      if (i1 == 4) {
        return new ProtoWrapper(DEFAULT_INSTANCE);
      }
      if (i1 == 5) {
        return DEFAULT_INSTANCE;
      }
      // Index 2, and any index outside 1 to 6, returns null without changing state.
      return null;
    }
    return (byte) 1;
  }
}
