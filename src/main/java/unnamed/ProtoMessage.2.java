package unnamed;

public final class ProtoMessage extends GeneratedMessage {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int flags;
    private ProtoOptions options;
    private SettingsProto2 timeouts;
    private ConfigProto settings;
    private ProtoExtras extras;
    private String label = "";
    private String summary = "";
    private int version = 1;
    private int sequence = -1;
    private String comment = "";

    @Override
    public final Object dispatch(int i, GeneratedMessage message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", StatusCode.ALLOW_SET_5, "", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new ProtoWrapperC(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }
}
