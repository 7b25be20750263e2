/*
 * Message type with one repeated list, entries, whose element class is ConfigMessage. Its static
 * block registers a single default instance, which dynamicMethod returns or builds from.
 */
package unnamed;

public final class ConfigMessageList extends GeneratedMessageBase {

    private static final ConfigMessageList DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ConfigMessageList();
        GeneratedMessageBase.registerDefaultInstance(ConfigMessageList.class,
                DEFAULT_INSTANCE);
    }

    private ViewList entries = ByteStrings.EMPTY;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase args) {
        // Switches on method - 1: method 1 gives the byte 1, 3 the field layout, 4 a new empty
        // message, 5 a builder on the default, and 6 the default itself; method 2 and any other
        // value give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {
                        "",
                        ConfigMessage.class
                };
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ConfigMessageList();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
