/*
 * Message type with one list field of ItemEntry elements, reached through dynamicMethod, which the
 * GeneratedMessageBase machinery calls with an operation number.
 */
package unnamed;

public final class ItemListMessage extends GeneratedMessageBase {
    private static final ItemListMessage DEFAULT_INSTANCE = new ItemListMessage();
    private ViewList items = ByteStrings.EMPTY;

    static {
        GeneratedMessageBase.registerDefaultInstance(ItemListMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Operation i maps to i - 1: 0 returns byte 1, 2 the field table, 3 a new instance, 4 a
        // SetupMessageBuilder and 5 the shared default; i = 2 and any other value return null.
        int method = i - 1;
        if (method != 0) {
            if (method != 2) {
                if (method != 3) {
                    if (method != 4) {
                        if (method != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new SetupMessageBuilder(DEFAULT_INSTANCE);
                }
                return new ItemListMessage();
            }
            Object[] objArr = {"", ItemEntry.class};
            return new MessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        return (byte) 1;
    }
}
