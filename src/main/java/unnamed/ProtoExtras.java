package unnamed;

/** The extras message that ProtoMessage3 holds; no fields of it are named in the code. */
public final class ProtoExtras extends GeneratedMessageBase {
    private static final ProtoExtras DEFAULT_INSTANCE = new ProtoExtras();

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoExtras.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new ProtoExtras();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
