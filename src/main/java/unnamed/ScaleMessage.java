/*
 * Message type with an int unit and a float scale that defaults to 1.0. Its default instance
 * registers on class load.
 */
package unnamed;

public final class ScaleMessage extends GeneratedMessageBase {
    private static final ScaleMessage DEFAULT_INSTANCE = new ScaleMessage();
    private int bitField0;
    private int unit;
    private float scale = 1.0f;

    static {
        GeneratedMessageBase.registerDefaultInstance(ScaleMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase protoTextMessage) {
        // Selector 3 yields the MessageInfo, 5 a ProtoWrapper over the default, 4 a new instance,
        // 6 the default and 1 the byte 1. Any other value gives null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new ScaleMessage();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
