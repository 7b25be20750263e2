/*
 * Protobuf-lite style message with two string fields and a nested ProfileMessage. Unlike the other
 * messages here, it reports a cached initialization byte instead of a constant 1.
 */
package unnamed;

public final class StatusMessage2 extends GeneratedMessageBase {
    private static final StatusMessage2 DEFAULT_INSTANCE = new StatusMessage2();
    private int bitField0_;
    /**
     * Starts at 2, a value neither branch below writes. Case 0 returns it as is until the default
     * branch stores 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private String firstName_ = "";
    private String lastName_ = "";
    private ProfileMessage profile_;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        Object[] fieldInfo;
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                fieldInfo = new Object[]{"", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new StatusMessage2();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Every code not listed, including case 1, stores 1 when a message argument is
                // given and 0 when it is null, then returns null.
                this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(StatusMessage2.class, DEFAULT_INSTANCE);
    }
}
