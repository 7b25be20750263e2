/*
 * Message type with a presence bit field, an int mode, an int level that starts at 2 and a string
 * value. Its default instance is registered at class load, and newBuilder starts builders from it.
 */
package unnamed;

public final class ConfigMessage4 extends GeneratedMessageBase {
    private static final ConfigMessage4 DEFAULT_INSTANCE;
    private int bitField0_;
    private int mode_;
    private int level_ = 2;
    private String value_ = "";

    static {
        ConfigMessage4 configMessage4 = new ConfigMessage4();
        DEFAULT_INSTANCE = configMessage4;
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage4.class, configMessage4);
    }

    /**
     * Stores i minus one, so passing 3 keeps 2, and sets bit 0 of bitField0_ to mark mode as set.
     */
    public static void setMode(ConfigMessage4 configMessage4, int i) {
        configMessage4.mode_ = i - 1;
        configMessage4.bitField0_ |= 1;
    }

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        int op = i - 1;
        if (op == 0) {
            return (byte) 1;
        }
        if (op == 2) {
            // EXPORT_MODE_VERIFIER has code 45, which reaches the default branch of
            // StatusCode.test and so accepts only 0, 1 and 2.
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", StatusCode.EXPORT_MODE_VERIFIER, "", ""});
        }
        if (op == 3) {
            return new ConfigMessage4();
        }
        if (op == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        if (op != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
