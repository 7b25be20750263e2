/*
 * Message type with name and alias strings that start empty. Its default instance registers with
 * GeneratedMessageBase on class load.
 */
package unnamed;

public final class NameMessage extends GeneratedMessageBase {
    private static final NameMessage DEFAULT_INSTANCE = new NameMessage();
    private int bitField0;
    private String name = "";
    private String alias = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(NameMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase protoTextMessage) {
        // Selector 3 gives the MessageInfo, 5 a SetupMessageBuilder over the default, 4 a new
        // instance, 6 the default and 1 the byte 1. Any other value gives null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new NameMessage();
            case 4:
                return new SetupMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
