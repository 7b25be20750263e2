/*
 * Message type with an int count and a float threshold, answering the numbered operations of
 * GeneratedMessageBase in dynamicMethod.
 */
package unnamed;

public final class ThresholdMessage extends GeneratedMessageBase {
    private static final ThresholdMessage DEFAULT_INSTANCE = new ThresholdMessage();
    private int count_;
    /**
     * 0.3f is set at field initialisation, so the default instance and every instance made by
     * operation 3 start with it rather than 0.
     */
    private float threshold_ = 0.3f;

    static {
        GeneratedMessageBase.registerDefaultInstance(ThresholdMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Example: i = 6 gives method 5 and returns the shared default instance.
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
                return new ThresholdMessage();
            }
            Object[] objArr = {"", ""};
            return new MessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        return (byte) 1;
    }
}
