/*
 * Message type with one list field, entries_, which starts as the shared empty list, and whose
 * dynamicMethod answers the numbered operations of GeneratedMessageBase.
 */
package unnamed;

public final class ListMessage extends GeneratedMessageBase {
    private static final ListMessage DEFAULT_INSTANCE = new ListMessage();
    private ViewList entries_ = ByteStrings.EMPTY;

    static {
        GeneratedMessageBase.registerDefaultInstance(ListMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Example: i = 5 gives method 4 and returns a ProtoBuilder seeded with the default
        // instance, while i = 2 falls through to null.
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
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                }
                return new ListMessage();
            }
            Object[] objArr = {""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        return (byte) 1;
    }
}
