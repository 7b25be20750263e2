/*
 * Protobuf message with a text string, an int count and a presence bit field; its default instance
 * is registered when the class loads.
 */
package unnamed;

public final class ProtoTextMessage extends GeneratedMessageBase {
    private static final ProtoTextMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int count;
    private String text_ = "";

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg1) {
        // Code 1 always reports initialised, 3 builds schema info, 4 a new message, 5 a
        // MessageWrapper builder on the default instance and 6 the default itself; other codes
        // give null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoTextMessage();
            case 4:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoTextMessage form = new ProtoTextMessage();
        DEFAULT_INSTANCE = form;
        GeneratedMessageBase.registerDefaultInstance(ProtoTextMessage.class, form);
    }
}
