/*
 * Message type with a single payload object whose kind is recorded as an int starting at 0. Its
 * default instance is registered at class load, and dynamicMethod serves the base class with the
 * initialization state, schema, new instances, builders and the default instance.
 */
package unnamed;

public final class EventProto extends GeneratedMessageBase {
  private static final EventProto DEFAULT_INSTANCE;
  private Object payload;

  /**
   * A fresh instance starts with kind 0 and no payload.
   */
  private int kind = 0;

  static {
    EventProto instance = new EventProto();
    DEFAULT_INSTANCE = instance;
    GeneratedMessageBase.registerDefaultInstance(EventProto.class, instance);
  }


  @Override
  public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
    // Index 0: memoized initialization state, 2: schema info, 3: new instance, 4: builder, 5: default instance.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        // The schema array pairs two strings with three message classes, EventOptionProto,
        // EventVariantProto and EventDataProto.
        Object[] args = {"", "", EventOptionProto.class, EventVariantProto.class, EventDataProto.class};
        return new MessageInfo(DEFAULT_INSTANCE,
                "", args);
      case 3:
        return new EventProto();
      case 4:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }
}
