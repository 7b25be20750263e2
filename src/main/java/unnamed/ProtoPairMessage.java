/*
 * Protobuf message with three nested message fields and a bit field recording which of them are
 * set; its default instance is registered when the class loads.
 */
package unnamed;

public final class ProtoPairMessage extends GeneratedMessageBase {
    private static final ProtoPairMessage DEFAULT_INSTANCE;
    private int bitField0;
    private ConfigProto config_;
    private SecondProto settings_;
    private ThirdProto voice_;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg1) {
        // After the shift by one, code 4 yields a fresh message, 5 a ProtoBuilder on the default
        // instance, 6 the default instance itself and 1 the constant initialised flag; unmatched
        // codes return null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoPairMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoPairMessage form = new ProtoPairMessage();
        DEFAULT_INSTANCE = form;
        GeneratedMessageBase.registerDefaultInstance(ProtoPairMessage.class, form);
    }
}
