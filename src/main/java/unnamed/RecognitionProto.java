/*
 * Message type holding a threshold, a maximum value, a level and an int of flags. The default
 * instance is registered with GeneratedMessageBase on class load, and dynamicMethod serves the
 * initialization state, schema, new instances, a ProtoWrapper builder or the default instance.
 */
package unnamed;

public final class RecognitionProto extends GeneratedMessageBase {
  private static final RecognitionProto DEFAULT_INSTANCE;

  private float threshold;
  /**
   * A new instance starts with threshold 0, maxValue 100000 and level 3.
   */
  private float maxValue = 100000F;
  private int level = 3;

  private int flags;

  static {
    RecognitionProto instance = new RecognitionProto();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(RecognitionProto.class, instance);
  }

  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // Index 0: memoized initialization state, 2: schema info, 3: new instance, 4: builder, 5: default instance.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // StatusCode.ALLOW_SET_0 sits in the schema among four strings.
        Object[] args = {"", "", StatusCode.ALLOW_SET_0, "", ""};
        return new MessageInfo(DEFAULT_INSTANCE,
                "", args);
      case 3:
        return new RecognitionProto();
      case 4:
        // Builder here is a ProtoWrapper rather than the ProtoBuilder the other message types
        // return.
        return new ProtoWrapper(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
