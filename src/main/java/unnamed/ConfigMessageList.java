package unnamed;

public final class ConfigMessageList extends LiteMessage {

    private static final ConfigMessageList DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ConfigMessageList();
        LiteMessage.registerDefaultInstance(ConfigMessageList.class,
                DEFAULT_INSTANCE);
    }

    private ProtoList entries = EmptyIntList.EMPTY;

    @Override
    public final Object dynamicMethod(int method, LiteMessage args) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {
                        "",
                        ConfigMessage.class
                };
                return new SchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ConfigMessageList();
            case 4:
                return new MessageFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
