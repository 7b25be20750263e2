/*
 * Immutable message holding a box's four integer edges and a float confidence, with one shared
 * default instance registered with the base class when the class loads. dynamicMethod switches on
 * a numeric code to read or set the memoized initialization flag, describe the fields, or create
 * instances and builders.
 */
package unnamed;

public final class LayoutBoxMessage extends GeneratedMessageBase {
    private static final LayoutBoxMessage DEFAULT_INSTANCE = new LayoutBoxMessage();

    private int bitField0_;

    private int left_;

    private int top_;

    private int right_;

    private int bottom_;

    private float confidence_;

    /**
     * The starting value 2 is distinct from the 0 and 1 that the default branch of dynamicMethod
     * stores.
     */
    private byte memoizedIsInitialized = 2;

    static {
        GeneratedMessageBase.registerDefaultInstance(LayoutBoxMessage.class, DEFAULT_INSTANCE);
    }

    public static LayoutBoxMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        // Codes are shifted down by one, so method 1 reads the flag, 3 builds the message info, 4
        // a fresh instance, 5 a builder and 6 the default instance; method 2 and any unlisted code
        // fall to the default branch.
        switch (method - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] fieldInfo = {"", "", "", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new LayoutBoxMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // A null argument records 0 and any other argument records 1; this branch returns
                // null.
                memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    public final float getConfidence() {
        return confidence_;
    }

    public final int getBottom() {
        return bottom_;
    }

    public final int getLeft() {
        return left_;
    }

    public final int getTop() {
        return top_;
    }

    public final int getRight() {
        return right_;
    }

    public final int getOrder() {
        return left_;
    }

}
