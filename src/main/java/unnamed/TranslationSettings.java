/*
 * Generated message type whose dynamicMethod dispatches on the given code minus one. Code 1
 * returns the memoized initialization byte. Code 3 returns schema info, code 4 a new instance,
 * code 5 a builder and code 6 the default instance. Any other code stores 1 or 0 in the memoized
 * byte, depending on whether arg is non-null. The static block creates the default instance and
 * registers it.
 */
package unnamed;

public final class TranslationSettings extends GeneratedMessageBase {
    private static final TranslationSettings DEFAULT_INSTANCE;
    /**
     * Starts at 2 and only becomes 0 or 1 through the default branch. For example, code 2 reaches
     * case 1, which falls to default.
     */
    private byte memoizedIsInitialized = 2;
    private int bitField0;
    private ByteSequence unknownFields = ByteSequence.EMPTY;
    private String text = "";
    private ViewList children = ByteStrings.EMPTY;
    /**
     * Both fields start as the same empty list as children.
     */
    private ViewList childrenCopy = children;
    private ViewList tail = childrenCopy;
    private int mode;
    private OptionsMessage options;
    private int type;
    private SettingsConfigMessage config;
    private TranslationSettings3 outline;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg) {
        switch(method - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ProtoConfigMessage2.class, "", "", ProtoConfigMessage.class, "", "", "", ConfigMessage5.class, "", ""});
            case 3:
                return new TranslationSettings();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // A non-null arg stores 1 and a null arg stores 0; the branch then returns null.
                memoizedIsInitialized = (byte)(arg == null ? 0 : 1);
                return null;
        }
    }

    static {
        DEFAULT_INSTANCE = new TranslationSettings();
        GeneratedMessageBase.registerDefaultInstance(TranslationSettings.class, DEFAULT_INSTANCE);
    }
}
