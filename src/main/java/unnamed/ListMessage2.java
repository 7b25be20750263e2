/*
 * Message with three list fields, a header, text and footer; dynamicMethod reports
 * always-initialized and hands out instances, a ProtoWrapper builder, schema info or the default.
 */
package unnamed;

public final class ListMessage2 extends GeneratedMessageBase {
  private static final ListMessage2 DEFAULT_INSTANCE;

  static {
    ListMessage2 message = new ListMessage2();
    DEFAULT_INSTANCE = message;
    GeneratedMessageBase.registerDefaultInstance(ListMessage2.class, message);
  }

  private int bitField;
  /**
   * Field initializers run in order, so all three lists start as the same shared ByteStrings.EMPTY
   * value.
   */
  private ViewList values_ = ByteStrings.EMPTY;
  private ViewList extras_ = values_;
  private ViewList items_ = extras_;
  private ListHeader header_;
  private String text_ = "";
  private ProtoLiteMessage footer_;

  @Override
  public final Object dynamicMethod(int methodIndex, GeneratedMessageBase other) {
    int i1 = methodIndex - 1;
    if (i1 != 0) {
      if (i1 == 2) {
        Object[] info = {
          "",
          "",
          "",
          "",
          "",
          "",
          ""
        };
        return new MessageInfo(
            DEFAULT_INSTANCE,
            "",
            info);
      }
      if (i1 == 3) {
        return new ListMessage2();
      }
      if (i1 == 4) {
        return new ProtoWrapper(DEFAULT_INSTANCE);
      }
      if (i1 == 5) {
        return DEFAULT_INSTANCE;
      }
      // Unmatched indexes return null without touching state; index 1 always returns 1.
      return null;
    }
    return (byte) 1;
  }
}
