/*
 * Message type holding a name string and a key list that starts as the ByteStrings empty list. Its
 * default instance registers with GeneratedMessageBase on class load.
 */
package unnamed;

public final class KeyListMessage extends GeneratedMessageBase {
    private static final KeyListMessage DEFAULT_INSTANCE = new KeyListMessage();
    private int bitField0;
    private ViewList keys = ByteStrings.EMPTY_LIST;
    private String name = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(KeyListMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase protoTextMessage) {
        // One-based selector: 1 gives the byte 1, 3 a MessageInfo whose object array has
        // ProtoTextMessage as its third entry, 4 a new instance, 5 a ProtoBuilder and 6 the shared
        // default. Other values give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[4];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = ProtoTextMessage.class;
                objArr[3] = "";
                KeyListMessage keyListMessage = DEFAULT_INSTANCE;
                return new MessageInfo(keyListMessage, "", objArr);
            case 3:
                return new KeyListMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
