/*
 * Message type with a float scale and an untyped payload object. Its default instance registers
 * with GeneratedMessageBase on class load.
 */
package unnamed;

public final class StatusMessage3 extends GeneratedMessageBase {
    private static final StatusMessage3 DEFAULT_INSTANCE = new StatusMessage3();
    private int bitField0 = 0;
    private float scale;
    private Object payload;

    static {
        GeneratedMessageBase.registerDefaultInstance(StatusMessage3.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase protoTextMessage) {
        // Selector 3 yields the MessageInfo, 5 a MessageWrapper over the default, 4 a new
        // instance, 6 the default and 1 the byte 1. Any other value gives null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new StatusMessage3();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
