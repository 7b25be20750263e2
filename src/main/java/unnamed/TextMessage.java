/*
 * Message type holding text_, version_ and flags_, whose dynamicMethod answers the numbered
 * operations of GeneratedMessageBase, with ProtoWrapper as its builder.
 */
package unnamed;

public final class TextMessage extends GeneratedMessageBase {
    private static final TextMessage DEFAULT_INSTANCE = new TextMessage();
    private int flags_;
    private String text_ = "";
    private int version_;

    static {
        // Registering in the static block makes DEFAULT_INSTANCE available by class as soon as the
        // type loads.
        GeneratedMessageBase.registerDefaultInstance(TextMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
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
                    return new ProtoWrapper(DEFAULT_INSTANCE);
                }
                return new TextMessage();
            }
            // The field table passes ProtoConstants.DEFAULT_FLAGS alongside the field entries.
            Object[] objArr = {"", "", "", ProtoConstants.DEFAULT_FLAGS};
            return new MessageInfo(DEFAULT_INSTANCE, "", objArr);
        }
        return (byte) 1;
    }
}
