package unnamed;

public final class ShapeMessage extends
    GeneratedMessageLiteBase {

  private static final ShapeMessage DEFAULT_INSTANCE = new ShapeMessage();
  // Field names below are resolved reflectively through the message info.
  private int zbe;
  private int zbf;
  private int zbg;
  private ShapeStyle zbh;
  private int zbj;
  private int zbk;
  private FillStyle zbm;
  private long zbp;
  private byte memoizedIsInitialized = 2;
  private String zbi = "";
  private FieldList zbl = DefaultFields.EMPTY;
  private String zbn = "";
  private FieldList zbo = zbl;

  static {
    LiteMessage.registerDefaultInstance(ShapeMessage.class, DEFAULT_INSTANCE);
  }

  public static ShapeMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(
      int method,
      LiteMessage arg) {
    int step = method - 1;
    if (step != 0) {
      if (step != 2) {
        if (step != 3) {
          if (step != 4) {
            if (step != 5) {
              memoizedIsInitialized =
                  arg == null ? (byte) 0 : (byte) 1;
              return null;
            }
            return ShapeMessage.DEFAULT_INSTANCE;
          }
          return new SettingsMessage5(
                    ShapeMessage.DEFAULT_INSTANCE);
        }
        return new ShapeMessage();
      }
      Object[] objects = new Object[]{
          "", "", "", "", "", "", "", "", ShapeEntry.class, "", "", "",
          ""};
      ShapeMessage defaultInstance = ShapeMessage.DEFAULT_INSTANCE;
      return new RawMessageInfo(defaultInstance,
          "",
          objects);
    }
    return memoizedIsInitialized;
  }

  public final FieldList getInfoList() {
    return zbl;
  }
}
