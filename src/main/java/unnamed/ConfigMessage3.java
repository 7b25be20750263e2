/*
 * A generated message type whose single default instance is created and registered at class load.
 * dynamicMethod answers framework requests by number with the shared default, a fresh instance, a
 * builder or the message info.
 */
package unnamed;

public final class ConfigMessage3 extends GeneratedMessageBase {
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    private int zbd;
    private int zbg;
    private int zbh;
    private int zbi;
    private int zbj;
    private ViewList zbe = FloatVector.EMPTY;
    /**
     * Starts out as the very same list object as zbe.
     */
    private ViewList zbf = zbe;

    static {
        ConfigMessage3 configMessage3 = new ConfigMessage3();
        DEFAULT_INSTANCE = configMessage3;
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage3.class, configMessage3);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        // Requests are shifted down by one: 1 gives byte 1, 3 the message info, 4 a new instance,
        // 5 a builder over the default, and 6 the default; 2 and any other number give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2: {
                Object[] objects = {"", "", "", "", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new ConfigMessage3();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return ConfigMessage3.DEFAULT_INSTANCE;
        }
    }
}
