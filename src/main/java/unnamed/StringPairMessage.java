/*
 * Generated-style message holding a flags int and two strings, whose behaviour comes from
 * dynamicMethod dispatch. The static block creates the shared default instance and registers it
 * with GeneratedMessageBase when the class initializes.
 */
package unnamed;

/**
 * 含 2 个 String 字段的消息。
 */
public final class StringPairMessage extends GeneratedMessageBase {
    private static final StringPairMessage DEFAULT_INSTANCE;

    private int flags;
    private String first = "";
    private String second = "";

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase o) {
        // Subtracting one maps method codes 1 and 3 to 6 onto the cases: 1 reports initialized as
        // byte 1 and 6 returns DEFAULT_INSTANCE, while code 2 and any code outside 1 to 6 return
        // null.
        switch (method - 1) {
            case 5: // GET_DEFAULT_INSTANCE
                return DEFAULT_INSTANCE;
            case 3: // NEW_INSTANCE
                return new StringPairMessage();
            case 2: // BUILD_MESSAGE_INFO
                return new MessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"", "", ""});
            case 4: // NEW_BUILDER
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 0: // IS_INITIALIZED
                return (byte) 1;
            default:
                return null;
        }
    }

    static {
        StringPairMessage msg = new StringPairMessage();
        DEFAULT_INSTANCE = msg;
        registerDefaultInstance(StringPairMessage.class, msg);
    }
}
