package unnamed;

public final class SettingsConfig extends ProtoMessage {
    private static final SettingsConfig defaultInstance;
    private FieldList fields_ = DefaultFields.EMPTY;

    public SettingsConfig() {
    }

    @Override
    public final Object dispatch(int i, ProtoMessage other) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageLayout(defaultInstance, "", new Object[]{"", MessageType.class});
            case 3:
                return new SettingsConfig();
            case 4:
                return new MessageBuilder2(defaultInstance);
            case 5:
                return defaultInstance;
        }
    }

    static {
        SettingsConfig instance = new SettingsConfig();
        defaultInstance = instance;
        ProtoMessage.registerDefault(SettingsConfig.class, instance);
    }
}
