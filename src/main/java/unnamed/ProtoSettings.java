/*
 * Protocol-buffer-lite style message with an enabled flag, a count, a name and a mode that
 * defaults to 1. The static block registers the shared default instance with GeneratedMessageBase.
 */
package unnamed;

public final class ProtoSettings extends GeneratedMessageBase {
    private static final ProtoSettings DEFAULT_INSTANCE = new ProtoSettings();
    private int bitField;
    private boolean enabled;
    private int count;
    private String name = "";
    private int mode = 1;

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoSettings.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(final int operation, final GeneratedMessageBase arg) {

        // Operations are 1-based: 1 reports initialized as byte 1, 3 returns a MessageInfo, 4 a
        // new instance, 5 a builder and 6 the default instance; other operations return null.
        switch (operation - 1) {
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "",
                        StatusCode.ALLOW_SET_20, "", ""});
            case 3:
                return new ProtoSettings();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 0:
                return (byte) 1;
            default:
                return null;
        }
    }

}
