/*
 * Message type with two repeated fields, items and throttle rules. The default instance is
 * registered when the class loads, and dynamicMethod gives the base class the initialization
 * state, schema, a new instance, a builder or that default instance.
 */
package unnamed;

public final class ModuleInstallRequestProto extends GeneratedMessageBase {
  private static final ModuleInstallRequestProto DEFAULT_INSTANCE;

  private ViewList items = ByteStrings.EMPTY;

  /**
   * Both lists start as the same ByteStrings.EMPTY object, so a fresh instance holds one shared
   * empty list in both fields.
   */
  private ViewList throttleRules = items;

  static {
    ModuleInstallRequestProto instance = new ModuleInstallRequestProto();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(ModuleInstallRequestProto.class, instance);
  }

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // Index 0: memoized initialization state, 2: schema info, 3: new instance, 4: builder, 5: default instance.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // Schema names ConfigMessage3 and ThrottleRule as the element classes, each following a
        // string.
        Object[] args = {"", ConfigMessage3.class, "", ThrottleRule.class};
        return new MessageInfo(DEFAULT_INSTANCE,
                "", args);
      case 3:
        return new ModuleInstallRequestProto();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
