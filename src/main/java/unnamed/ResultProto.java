/*
 * Message type with one repeated field of ResultItemProto entries. The default instance is
 * registered when the class loads, and dynamicMethod answers with the initialization state,
 * schema, new instances, builders or the default instance.
 */
package unnamed;

public final class ResultProto extends GeneratedMessageBase {
  private static final ResultProto DEFAULT_INSTANCE;


  /**
   * Starts as the shared empty list, so it is never null on a new instance.
   */
  private ViewList items = ByteStrings.EMPTY;

  static {
    ResultProto instance = new ResultProto();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(ResultProto.class, instance);
  }


  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // Index 0: memoized initialization state, 2: schema info, 3: new instance, 4: builder, 5: default instance.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // One string plus the element class make up the schema.
        Object[] args = {"", ResultItemProto.class};
        return new MessageInfo(DEFAULT_INSTANCE,
                "", args);
      case 3:
        return new ResultProto();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

}
