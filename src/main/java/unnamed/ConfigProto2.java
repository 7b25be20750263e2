/*
 * Message class whose dynamicMethod answers requests by number. It returns the memoized
 * initialization byte, a MessageInfo describing the fields, a new instance, a ProtoBuilder, or the
 * shared default instance registered in the static block.
 */
package unnamed;

public final class ConfigProto2 extends GeneratedMessageBase {
    private static final ConfigProto2 DEFAULT_INSTANCE;
    private int bitField;
    private ConfigEntry entry;
    /**
     * Starts at 2, and the fallthrough branch of dynamicMethod overwrites it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private String name = "";
    private String title = "";
    private String description = "";

    static {
        ConfigProto2 c = new ConfigProto2();
        DEFAULT_INSTANCE = c;
        GeneratedMessageBase.registerDefaultInstance(ConfigProto2.class, c);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg1) {
        switch(method - 1) {
            case 0: {
                return this.memoizedIsInitialized;
            }
            case 2: {
                return new MessageInfo(ConfigProto2.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            }
            case 3: {
                return new ConfigProto2();
            }
            case 4: {
                return new ProtoBuilder(ConfigProto2.DEFAULT_INSTANCE);
            }
            case 5: {
                return ConfigProto2.DEFAULT_INSTANCE;
            }
        }
        // Method 2 and any number outside 1 to 6 land here. They store 1 when arg1 is non-null and
        // 0 otherwise, then return null.
        this.memoizedIsInitialized = arg1 == null ? (byte) 0 : (byte) 1;
        return null;
    }
}
