/*
 * A generated message type whose dynamicMethod answers numbered requests from
 * GeneratedMessageBase. Depending on the request it returns an initialized flag, the message
 * schema, a new instance, a builder or the shared default instance. The static block builds the
 * default instance and registers it under this class.
 */
package unnamed;

public final class ProtoMessage3 extends GeneratedMessageBase {
    private static final ProtoMessage3 DEFAULT_INSTANCE;
    private int flags;
    private ProtoOptions options;
    private SettingsProto2 timeouts;
    private ConfigProto settings;
    private ProtoExtras extras;
    private String label = "";
    private String summary = "";
    private int version = 1;
    /**
     * Starts at -1 rather than 0.
     */
    private int sequence = -1;
    private String comment = "";

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Shifted by one: 1 gives the byte 1, 3 gives the MessageInfo, 4 a new message, 5 a
        // builder, 6 the default instance, and anything else null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", StatusCode.ALLOW_SET_5, "", "", "", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage3();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoMessage3 defaultInstance = new ProtoMessage3();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage3.class, defaultInstance);
    }
}
