/*
 * Message type with a presence bit field and an untyped payload object. Its default instance
 * registers when the class loads.
 */
package unnamed;

public final class KeyPairMessage extends GeneratedMessageBase {
    private static final KeyPairMessage DEFAULT_INSTANCE = new KeyPairMessage();
    private int bitField0 = 0;
    private Object payload;

    static {
        GeneratedMessageBase.registerDefaultInstance(KeyPairMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase protoTextMessage) {
        // The selector minus one picks the branch. Selector 3 yields a MessageInfo whose array
        // lists SpacingConfig and NoiseGateConfig after two strings, and 5 an EmptyMessage
        // wrapping the default. 1 gives the byte 1, 4 a new instance, 6 the default, and anything
        // else null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[4];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = SpacingConfig.class;
                objArr[3] = NoiseGateConfig.class;
                KeyPairMessage keyPairMessage = DEFAULT_INSTANCE;
                return new MessageInfo(keyPairMessage, "", objArr);
            case 3:
                return new KeyPairMessage();
            case 4:
                return new EmptyMessage(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
