/*
 * Defines a protobuf-lite style message whose operations all go through dynamicMethod and a shared
 * default instance that is registered when the class loads.
 */
package unnamed;

public final class ConfigMessage5 extends GeneratedMessageBase
{
    private static final ConfigMessage5 DEFAULT_INSTANCE;
    private int flags;
    private StatusMessage request;
    private ViewList items;
    private byte memoizedIsInitialized;

    public ConfigMessage5() {
        // Starts at 2, which differs from the 0 and 1 that the default branch of dynamicMethod
        // stores; case 0 returns whatever value is held.
        this.memoizedIsInitialized = 2;
        this.items = ByteStrings.EMPTY;
    }

    @Override
    public final Object dynamicMethod(final int n, final GeneratedMessageBase generatedMessageLite) {
        switch (n-1) {
            default: {
                // For any unlisted operation, this records whether an argument was passed, storing
                // 1 if it was non-null and 0 if it was null, and returns null.
                this.memoizedIsInitialized = generatedMessageLite == null ? (byte) 0 : (byte) 1;
                return null;
            }
            case 5: {
                return ConfigMessage5.DEFAULT_INSTANCE;
            }
            case 4: {
                return new ProtoBuilder(ConfigMessage5.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ConfigMessage5();
            }
            case 2: {
                // Schema info pairs the default instance with its field-description object array.
                return new MessageInfo(ConfigMessage5.DEFAULT_INSTANCE, "", new Object[] { "", "", "" });
            }
            case 0: {
                return this.memoizedIsInitialized;
            }
        }
    }

    static {
        DEFAULT_INSTANCE = new ConfigMessage5();
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage5.class, ConfigMessage5.DEFAULT_INSTANCE);
    }
}
