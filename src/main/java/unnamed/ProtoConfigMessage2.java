/*
 * Protocol-buffer lite message whose behavior lives in dynamicMethod, selected by a method code.
 * Code 1 returns the memoized initialization byte, 3 the schema as a MessageInfo, 4 a new
 * instance, 5 a SettingsMessage5 builder over the default instance, and 6 the default instance
 * itself; code 2 and any other code store 0 or 1 in the memo and return null. The default instance
 * is created and registered in the static initializer, so it exists before any call.
 */
package unnamed;

public final class ProtoConfigMessage2
        extends GeneratedMessageBase {

    private static final ProtoConfigMessage2 DEFAULT_INSTANCE;

    static {
        ProtoConfigMessage2 configMessage2 = new ProtoConfigMessage2();
        DEFAULT_INSTANCE = configMessage2;
        GeneratedMessageBase.registerDefaultInstance(ProtoConfigMessage2.class, configMessage2);
    }

    /**
     * Starts at 2, a value the default branch never writes; code 1 returns it as is.
     */
    private byte memoizedIsInitialized = 2;

    private ViewList unknownFields = ByteStrings.EMPTY;

    private StatusMessage primaryOptions;
    private StatusMessage secondaryOptions;
    private StatusMessage tertiaryOptions;

    private String description = "";
    private String label = "";

    /**
     * All four list fields start as the same ByteStrings.EMPTY object.
     */
    private ViewList labelsList = unknownFields;
    private ViewList namesList = labelsList;
    private ViewList valuesList = namesList;
    private ModeConfig mode;
    private ProtoOptions policy;

    private int minCount;

    private int maxCount;

    private int version;

    private boolean debug;
    private boolean verbose;
    private boolean strict;

    private float ratio;

    private int width;
    private int height;
    private float scaleFactor;

    private int timeoutMs;

    private int level;

    private float threshold;
    private int depth;
    private boolean enabled;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        // Shifted by one, so method code 1 lands in case 0.
        switch (methodToInvoke - 1) {
            case 0: {
                return memoizedIsInitialized;
            }
            case 3: {
                return new ProtoConfigMessage2();
            }
            case 4: {
                return new SettingsMessage5(DEFAULT_INSTANCE);
            }
            case 2: {
                Object[] fieldInfo = {"", "", ConfigEntry.class, "", "", "", "", "", ConfigRange.class, "", "", "", ProtoMessage4.class, "", "", FloatSettingsMessage.class, "", "", "", "", "", "", "", "", "", "", "", StatusCode.ENUM_VERIFIER, "", "", ""};
                ProtoConfigMessage2 defaultInstance = DEFAULT_INSTANCE;
                // Pairs the default instance with the schema array for the reflective runtime.
                return new MessageInfo(defaultInstance, "", fieldInfo);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                // Caches whether the message was found initialized.
                this.memoizedIsInitialized = arg == null ? (byte) 0 : (byte) 1;
                // Null is also the result for method code 2.
                return null;
            }
        }

    }
}
