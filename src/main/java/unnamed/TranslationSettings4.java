package unnamed;

public final class TranslationSettings4 extends GeneratedMessageBase {
    private static final TranslationSettings4 defaultInstance;
    private int mode_;
    private double speed_;
    private double pitch_;

    public TranslationSettings4() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase other) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageInfo(defaultInstance, "", new Object[]{"", "", ""});
            case 3:
                return new TranslationSettings4();
            case 4:
                return new ProtoBuilder(defaultInstance);
            case 5:
                return defaultInstance;
        }
    }

    static {
        TranslationSettings4 instance = new TranslationSettings4();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(TranslationSettings4.class, instance);
    }
}
