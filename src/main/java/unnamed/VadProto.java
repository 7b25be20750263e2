/*
 * Message type holding speech and silence thresholds, a window size and an int of flags. Its
 * default instance is registered with GeneratedMessageBase at class load, and dynamicMethod
 * supplies the initialization state, schema, new instances, builders or the default instance.
 */
package unnamed;

public final class VadProto extends GeneratedMessageBase {
  private static final VadProto DEFAULT_INSTANCE;

  /**
   * New instances start with speechThreshold 0.7, windowSize 2 and silenceThreshold 0.2.
   */
  private float speechThreshold = 0.7F;

  private int windowSize = 2;

  private int flags;

  private float silenceThreshold = 0.2F;

  static {
    VadProto instance = new VadProto();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(VadProto.class, instance);
  }


  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // Index 0: memoized initialization state, 2: schema info, 3: new instance, 4: builder, 5: default instance.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // Four empty strings form the schema objects.
        Object[] args = {"", "", "", ""};
        return new MessageInfo(DEFAULT_INSTANCE,
                "", args);
      case 3:
        return new VadProto();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

}
