/*
 * Message with text, options, flags, detail and enabled fields, built and described through
 * dynamicMethod. DEFAULT_INSTANCE is created in its field initializer and then registered by the
 * static block, which runs after it in textual order.
 */
package unnamed;

/**
 * 含一个字符串、两个嵌套消息、一个 int 和一个 boolean 字段的消息。
 */
public final class TextPayloadMessage extends GeneratedMessageBase {
    private static final TextPayloadMessage DEFAULT_INSTANCE = new TextPayloadMessage();

    static {
        registerDefaultInstance(TextPayloadMessage.class, DEFAULT_INSTANCE);
    }

    private String text = "";
    private OptionsMessage options;
    private int flags;
    private DetailMessage detail;
    private boolean enabled;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase o) {
        // Method 1 yields byte 1 for initialized, 3 a MessageInfo over the default instance, 4 a
        // new empty message, 5 a ProtoBuilder seeded with the default, and 6 the default itself;
        // all other codes return null.
        switch (method - 1) {
            case 5: // GET_DEFAULT_INSTANCE
                return DEFAULT_INSTANCE;
            case 3: // NEW_INSTANCE
                return new TextPayloadMessage();
            case 2: // BUILD_MESSAGE_INFO
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{
                        "", "", "", "", ""});
            case 4: // NEW_BUILDER
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 0: // IS_INITIALIZED
                return (byte) 1;
            default:
                return null;
        }
    }
}
