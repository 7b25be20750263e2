/*
 * dynamicMethod answers by selector code. Code 1 gives the byte 1, 3 a MessageInfo over the shared
 * default instance with four field entries, 4 a fresh instance, 5 an EmptyMessage wrapping the
 * default, 6 the default itself, and any other code null. The static block registers the default
 * instance when the class is initialized.
 */
package unnamed;

public final class ConfigMessage9 extends GeneratedMessageBase {
    private static final ConfigMessage9 DEFAULT_INSTANCE = new ConfigMessage9();
    private int versionThresholdMs;
    private int chunkSize;
    private long chunkCount;
    private long totalBlocks;

    public ConfigMessage9() {
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageLite) {
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objects = {"", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new ConfigMessage9();
            case 5:
                return new EmptyMessage(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage9.class, DEFAULT_INSTANCE);
    }
}
