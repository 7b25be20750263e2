/*
 * Message type with a list, a bit field and unknown fields; dynamicMethod answers numbered
 * requests, and the static block creates and registers the shared default instance.
 */
package unnamed;

public final class ByteFieldMessage extends GeneratedMessageBase {

    /**
     * Starts at 2, a value the setting branch of dynamicMethod never writes; request 1 returns
     * whatever is stored here.
     */
    private byte memoizedIsInitialized = 2;
    private static final ByteFieldMessage DEFAULT_INSTANCE;

    public static ByteFieldMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private ViewList items;
    private int bitField;
    private LayoutBoxMessage unknownFields;

    public ByteFieldMessage() {
        this.items = ByteStrings.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase argument) {
        // methodToInvoke 1 returns the flag, 3 field info, 4 a new instance, 5 a ProtoBuilder, 6
        // the default instance; 2 or any other value stores 1 for a non-null argument and 0 for
        // null, then returns null.
        int i = methodToInvoke - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i == 5) {
                            return DEFAULT_INSTANCE;
                        }
                        this.memoizedIsInitialized = argument == null ? (byte) 0 : (byte) 1;
                        return null;
                    }
                    return new ProtoBuilder(DEFAULT_INSTANCE);
                }
                return new ByteFieldMessage();
            }
            Object[] objectArr = {"", "", SessionConfig2.class, ""};
            ByteFieldMessage defaultInstance = DEFAULT_INSTANCE;
            return new MessageInfo(defaultInstance, "", objectArr);
        }
        return this.memoizedIsInitialized;
    }

    static {
        ByteFieldMessage instance = new ByteFieldMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(ByteFieldMessage.class, instance);
    }

    public final LayoutBoxMessage getUnknownFields() {
        LayoutBoxMessage layoutBoxMessage = this.unknownFields;
        return layoutBoxMessage == null ? LayoutBoxMessage.getDefaultInstance() : layoutBoxMessage;
    }

}
