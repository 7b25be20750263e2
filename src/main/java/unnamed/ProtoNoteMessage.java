/*
 * Protobuf message with one string note field, empty by default, plus a presence bit field; its
 * default instance is registered once when the class loads.
 */
package unnamed;

public final class ProtoNoteMessage extends GeneratedMessageBase {
    private static final ProtoNoteMessage DEFAULT_INSTANCE;
    private int bitField0;
    private String note_ = "";

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg1) {
        // Code 1 always reports initialised, 3 returns schema info, 4 a new message, 5 a
        // ProtoWrapper builder and 6 the default instance; codes such as 2 return null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoNoteMessage();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoNoteMessage form = new ProtoNoteMessage();
        DEFAULT_INSTANCE = form;
        GeneratedMessageBase.registerDefaultInstance(ProtoNoteMessage.class, form);
    }
}
