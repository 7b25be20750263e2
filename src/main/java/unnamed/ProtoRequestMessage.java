/*
 * Protobuf request with two language strings, a float score and a repeated list of ListItemMessage
 * items; unlike its sibling messages it memoizes its initialised state.
 */
package unnamed;

public final class ProtoRequestMessage extends GeneratedMessageBase {
    private static final ProtoRequestMessage DEFAULT_INSTANCE;
    private int bitField0;
    private ViewList itemList_ = ByteStrings.EMPTY_LIST;
    private String langFrom_ = "";
    private String langTo_ = "";
    /**
     * 2 means not yet computed; 0 and 1 are recorded answers that code 1 returns.
     */
    private byte memoizedIsInitialized = 2;
    private float score_;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                Object[] objects = {"", "", "", "", ListItemMessage.class, ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoRequestMessage();
            case 4:
                return new SetupMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Every code not matched above, including 2, lands here: a null arg1 records 0 and
                // any other records 1. For example, code 2 with null makes the next code 1 call
                // return 0.
                this.memoizedIsInitialized = arg1 == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static {
        ProtoRequestMessage form = new ProtoRequestMessage();
        DEFAULT_INSTANCE = form;
        GeneratedMessageBase.registerDefaultInstance(ProtoRequestMessage.class, form);
    }
}
