package unnamed;

public final class TranslationSettings extends ProtoMessage {
    private static final TranslationSettings defaultInstance;
    private int mode_;
    private double speed_;
    private double pitch_;

    public TranslationSettings() {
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
                return new MessageLayout(defaultInstance, "", new Object[]{"", "", ""});
            case 3:
                return new TranslationSettings();
            case 4:
                return new DefaultInstanceHolder(defaultInstance);
            case 5:
                return defaultInstance;
        }
    }

    static {
        TranslationSettings instance = new TranslationSettings();
        defaultInstance = instance;
        ProtoMessage.registerDefault(TranslationSettings.class, instance);
    }
}
