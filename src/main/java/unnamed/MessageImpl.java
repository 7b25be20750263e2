/*
 * A generated-style message whose shared default instance is registered with the base class when
 * the class loads. The base class asks dynamicMethod, by numeric code, for the schema, a new
 * instance, a builder, the default instance or the stored initialization byte.
 */
package unnamed;

public final class MessageImpl extends GeneratedMessageBase {
    private static final MessageImpl DEFAULT_INSTANCE;
    private int flags;
    private float ratio;
    private int count;
    /**
     * Starts at 2 and is overwritten with 0 or 1 by the default branch of dynamicMethod.
     */
    private byte initialized = 2;
    private ViewList fieldCodec = ByteStrings.EMPTY;

    static {
        MessageImpl messageImpl = new MessageImpl();
        DEFAULT_INSTANCE = messageImpl;
        GeneratedMessageBase.registerDefaultInstance(MessageImpl.class, messageImpl);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.initialized);
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new MessageImpl();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Unlisted codes such as 2 store 1 when given a message and 0 when given null.
                this.initialized = generatedMessageBase == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
