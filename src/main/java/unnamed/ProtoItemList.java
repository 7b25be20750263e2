/*
 * Message type holding a repeated ProtoItem list and a bit field; its shared default instance is
 * registered when the class loads.
 */
package unnamed;

public final class ProtoItemList extends GeneratedMessageBase {
    private static final ProtoItemList defaultInstance;
    private int bitField;
    private ViewList items = ByteStrings.EMPTY;

    static {
        ProtoItemList instance = new ProtoItemList();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(ProtoItemList.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase arg) {
        // i = 1 returns 1, 3 a MessageInfo, 4 a new instance, 5 a builder, 6 the default instance,
        // and any other value null.
        int op = i - 1;
        if (op != 0) {
            return op != 2 ? op != 3 ? op != 4 ? op != 5 ? null : defaultInstance : new LiteDefaultInstance(defaultInstance) : new ProtoItemList() : new MessageInfo(defaultInstance, "", new Object[]{"", ProtoItem.class, ""});
        }
        return Byte.valueOf((byte) 1);
    }
}
