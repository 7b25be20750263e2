/*
 * Message type holding a header, a body sub-message and an int of flags. A default instance is
 * created and registered with GeneratedMessageBase when the class loads, and dynamicMethod answers
 * the base class's numbered requests for the initialization state, schema, a new instance, a
 * builder or that default instance.
 */
package unnamed;

public final class ConfigProto extends GeneratedMessageBase {
  private static final ConfigProto DEFAULT_INSTANCE;
  private SettingsProto2 header;
  private ConfigBodyProto body;

  private int flags;

  static {
    ConfigProto instance = new ConfigProto();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(ConfigProto.class, instance);
  }

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // Index 0: memoized initialization state, 2: schema info, 3: new instance, 4: builder, 5: default instance.
    switch (method - 1) {
      // Always reports the message as initialized.
      case 0:
        return (byte) 1;
      case 2:
        Object[] args = {"", "", ""};
        return new MessageInfo(DEFAULT_INSTANCE,
                "", args);
      case 3:
        return new ConfigProto();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        // Any index not listed, including 1, yields null.
        return null;
    }
  }
}
