/*
 * Protocol buffer lite message with one boolean field that defaults to true, and it registers its
 * default instance at class load. The runtime calls dynamicMethod with an index to read or store
 * the memoized initialization byte, or to get schema info, a new instance, a builder or the
 * default instance.
 */
package unnamed;

public final class FlagsMessage extends GeneratedMessageBase {
    private static final FlagsMessage DEFAULT_INSTANCE;
    private int bitField0;
    private boolean flag = true;
    private byte memoizedInitialized = 2;

    static {
        FlagsMessage unknownFlags = new FlagsMessage();
        DEFAULT_INSTANCE = unknownFlags;
        GeneratedMessageBase.registerDefaultInstance(FlagsMessage.class, unknownFlags);
    }

    // Dispatches the message runtime's requests by method index.
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase baseVar) {
        int i2 = i - 1;
        if (i2 == 0) {
            return Byte.valueOf(this.memoizedInitialized);
        }
        if (i2 == 2) {
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", ""});
        }
        if (i2 == 3) {
            return new FlagsMessage();
        }
        if (i2 == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        if (i2 != 5) {
            // Every other index, including index 2, stores the initialization result. It stores 0
            // when no message argument is passed and 1 otherwise.
            memoizedInitialized = baseVar == null ? (byte) 0 : 1;
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
