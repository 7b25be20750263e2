/*
 * Message type with a scale, a repeated field, a count, two booleans, a ModeProto and an int of
 * flags. Class loading registers the default instance, then fetches the SettingsContainerProto
 * default and logs an error through AppLog if it is null. dynamicMethod answers the base class
 * with the initialization state, schema, new instances, builders or the default instance.
 */
package unnamed;

public final class SettingsProto extends GeneratedMessageBase {
  private static final SettingsProto DEFAULT_INSTANCE;
  private float scale;

  /**
   * Starts as the shared empty list, so a new instance never holds null here.
   */
  private ViewList fieldList = ByteStrings.EMPTY;


  private int count;


  private boolean enabled;

  private ModeProto mode;

  private boolean visible;

  private int flags;

  static {
    SettingsProto instance = new SettingsProto();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(SettingsProto.class, instance);
    // SettingsContainerProto must be loadable at this point; its default instance is read during
    // this class's static initialization.
    SettingsContainerProto containingTypeDefaultInstance = SettingsContainerProto.getDefaultInstance();
    WireFieldType fieldType = WireFieldType.INT32;
    if (containingTypeDefaultInstance == null) {
      AppLog.reportError("Null containingTypeDefaultInstance");
    }
  }

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // Index 0: memoized initialization state, 2: schema info, 3: new instance, 4: builder, 5: default instance.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // Schema objects include the ModeProto class and StatusCode.ENUM_VERIFIER among the
        // strings.
        Object[] args = {"", "", ModeProto.class, "", "", "", "", "", StatusCode.ENUM_VERIFIER};
        return new MessageInfo(DEFAULT_INSTANCE,
                "", args);
      case 3:
        return new SettingsProto();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
