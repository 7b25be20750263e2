/*
 * dynamicMethod answers by selector code. Code 1 gives 1, 3 a MessageInfo whose fourth entry is
 * PayloadMessage.class, 4 a new instance, 5 a MessageWrapper around the default, 6 the default,
 * and other codes null. The static block registers the default instance.
 */
package unnamed;

public final class MessageLiteData extends GeneratedMessageBase {
    private static final MessageLiteData DEFAULT_INSTANCE = new MessageLiteData();
    private int status;
    private float ratio;
    private Object payload;

    public MessageLiteData() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageLite) {
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objects = {"", "", "", PayloadMessage.class};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new MessageLiteData();
            case 5:
                return new MessageWrapper(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(MessageLiteData.class, DEFAULT_INSTANCE);
    }
}
