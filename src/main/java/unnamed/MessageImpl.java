package unnamed;

public final class MessageImpl extends GeneratedMessageBase {
    private static final MessageImpl DEFAULT_INSTANCE;
    private int flags;
    private float ratio;
    private int count;
    private byte initialized = 2;
    private IntList fieldCodec = EmptyIntList.INSTANCE;

    static {
        MessageImpl messageImpl = new MessageImpl();
        DEFAULT_INSTANCE = messageImpl;
        GeneratedMessageBase.registerDefault(MessageImpl.class, messageImpl);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dispatch(int i, GeneratedMessageBase generatedMessageBase) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.initialized);
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new MessageImpl();
            case 4:
                return new MessageFactory(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.initialized = generatedMessageBase == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
