/*
 * Protobuf message with one repeated field of ListEntryMessage entries that starts as the shared
 * empty list; its default instance is registered when the class loads.
 */
package unnamed;

public final class ProtoListMessage extends GeneratedMessageBase {
    private static final ProtoListMessage DEFAULT_INSTANCE;
    private ViewList items_ = ByteStrings.EMPTY_LIST;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg1) {
        // Method codes are shifted down by one: code 1 reports initialised, 3 gives schema info
        // naming the entry class, 4 a new message, 5 a builder, 6 the default instance, and
        // anything else null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", ListEntryMessage.class};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoListMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoListMessage form = new ProtoListMessage();
        DEFAULT_INSTANCE = form;
        GeneratedMessageBase.registerDefaultInstance(ProtoListMessage.class, form);
    }
}
