package unnamed;

public final class TextOptions extends GeneratedMessageBase {

    @Override
    public final Object dynamicMethod(final int methodToInvoke, final GeneratedMessageBase argument) {
        final int n = methodToInvoke - 1;
        if (n != 0) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        if (n != 5) {
                            return null;
                        }
                    return TextOptions.DEFAULT_INSTANCE;
                    }
                    return new LiteDefaultInstance(TextOptions.DEFAULT_INSTANCE);
                } else {
                return new TextOptions();
                }
            } else {
                final Object[] objectInfoFields = {"", "", StatusCode.FIRST_OPTION_VERIFIER, "", StatusCode.SECOND_OPTION_VERIFIER, "", StatusCode.THIRD_OPTION_VERIFIER, "", ""};
                return new MessageInfo(TextOptions.DEFAULT_INSTANCE, "", objectInfoFields);
            }
        } else {
        return (byte) 1;
        }

    }

    static {
        GeneratedMessageBase.registerDefaultInstance(TextOptions.class, DEFAULT_INSTANCE = new TextOptions());
    }

    private static final TextOptions DEFAULT_INSTANCE;
    private int width_;
    private int count_;
    private int mode_;
    private float scale_;
    private boolean flags_;
    private int height_ = 2;
}
