/*
 * Generated message type whose per-operation behaviour is selected by a number in dynamicMethod; a
 * shared default instance is registered in the static initializer.
 */
package unnamed;

public final class ShapeMessage extends
    GeneratedMessageBase {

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
  /**
   * Starts at 2, a value apart from the 0 and 1 that dynamicMethod stores.
   */
  private byte memoizedIsInitialized = 2;
  private String zbi = "";
  private ViewList zbl = ByteStrings.EMPTY;
  private String zbn = "";
  /**
   * zbo starts as the same list object as zbl.
   */
  private ViewList zbo = zbl;

  static {
    GeneratedMessageBase.registerDefaultInstance(ShapeMessage.class, DEFAULT_INSTANCE);
  }

  public static ShapeMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @Override
  public final Object dynamicMethod(
      int method,
      GeneratedMessageBase arg) {
    // method 1 returns the memoized flag, 3 builds the MessageInfo, 4 a new instance, 5 a
    // SettingsMessage5 over the default instance and 6 the default instance; any other value
    // stores 0 or 1 depending on whether arg is null and returns null.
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
      return new MessageInfo(defaultInstance,
          "",
          objects);
    }
    return memoizedIsInitialized;
  }

  public final ViewList getInfoList() {
    return zbl;
  }
}
