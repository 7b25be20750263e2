/*
 * Message type with id, label, name, text and a payload object, plus one default instance
 * registered when the class loads. dynamicMethod maps operation codes to a constant byte, layout
 * info, new instances, a builder or that default.
 */
package unnamed;

public final class StringPayloadMessage extends GeneratedMessageBase {
    private static final StringPayloadMessage DEFAULT_INSTANCE = new StringPayloadMessage();
    private int id = 0;
    private String label = "";
    private String name = "";
    private Object payload;
    private String text = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(StringPayloadMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Example: i of 4 lands in case 3 and returns a fresh instance; i of 2 or above 6 returns
        // null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // Layout info pairs the default instance with five string entries.
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new StringPayloadMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
