/*
 * Message type with one shared default instance, registered with the base class at class load,
 * plus a dynamicMethod switch that answers requests by number.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageBase {
    private static final ConfigMessage DEFAULT_INSTANCE;
    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    private int flagsA;
    private int flagsB;
    private int versionCode;
    /**
     * level and mode start at 1, unlike the other int fields, which start at 0.
     */
    private int level = 1;
    private int mode = 1;

    @Override
    public final Object dynamicMethod(int type, GeneratedMessageBase instance) {
        // Subtracting 1 maps type 1 to case 0, so type 1 returns the byte 1, 3 a MessageInfo over
        // the default instance, 4 a fresh instance, 5 a ProtoBuilder and 6 the default instance;
        // type 2 and any other value return null.
        switch (type-1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(
                    DEFAULT_INSTANCE, "",
                    new Object[]{"", "", "", "", ""}
                );
            case 3:
                return new ConfigMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
