/*
 * Message type with two sub-messages, a string, a boolean and an int of flags, plus a stored
 * initialization state. The default instance is registered on class load, and dynamicMethod
 * returns that state, the schema, new instances, builders or the default instance, while any other
 * index records the state.
 */
package unnamed;

public final class StatusProto extends GeneratedMessageBase {
  private static final StatusProto DEFAULT_INSTANCE;
  private LanguageSettings info;
  private VoiceSettings2 detail;
  /**
   * Empty string default keeps message non-null on a new instance.
   */
  private String message = "";

  private boolean active;

  /**
   * Starts at 2; case 0 returns it unchanged until the default branch overwrites it with 0 or 1.
   */
  private byte initialized = 2;

  private int flags;

  static {
    StatusProto instance = new StatusProto();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(StatusProto.class, instance);
  }


  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // Index 0: memoized initialization state, 2: schema info, 3: new instance, 4: builder,
    // 5: default instance; any other index stores the initialization state.
    switch (method - 1) {
      case 0:
        return Byte.valueOf(this.initialized);
      case 2:
        Object[] args = {"", "", "", "", ""};
        return new MessageInfo(DEFAULT_INSTANCE,
                "", args);
      case 3:
        return new StatusProto();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        // A null arg stores 0, any other arg stores 1; for example, dynamicMethod(2, null) sets
        // initialized to 0.
        this.initialized = arg == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }

}
