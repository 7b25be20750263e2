/*
 * Protobuf-lite style message with one repeated field of ConfigEntry messages, served through
 * dynamicMethod and registered as a default instance when the class loads.
 */
package unnamed;

public final class ProtoConfig extends GeneratedMessageBase {
    private static final ProtoConfig DEFAULT_INSTANCE = new ProtoConfig();
    /**
     * Starts as the shared empty list from ByteStrings, so a new message has no entries.
     */
    private ViewList entries_ = ByteStrings.EMPTY;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        Object[] fieldInfo;
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The schema names ConfigEntry.class as the element type of the repeated field.
                // Case 4 returns a LiteDefaultInstance instead of a ProtoBuilder.
                fieldInfo = new Object[]{"", ConfigEntry.class};
                return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new ProtoConfig();
            case 4:
                return new LiteDefaultInstance(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoConfig.class, DEFAULT_INSTANCE);
    }
}
