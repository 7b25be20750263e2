/*
 * This message holds numeric fields, two QuadFloatMessage configs, a header, a body and three list
 * fields. The three list fields start out sharing one ByteStrings.EMPTY reference. dynamicMethod
 * dispatches on a selector code, and it is the only place where memoizedIsInitialized is read or
 * changed. The field-info array for code 3 names three settings-entry classes. The static block
 * registers DEFAULT_INSTANCE.
 */
package unnamed;

public final class TranslationSettings2 extends GeneratedMessageBase {
    private static final TranslationSettings2 DEFAULT_INSTANCE = new TranslationSettings2();
    private byte memoizedIsInitialized;
    private int flags;
    private float startX;
    private QuadFloatMessage config;
    private float startY;
    private QuadFloatMessage extraConfig;
    private GeneratedMessageStubB header;
    private ViewList unknownFields;
    private ViewList lastUnknownFields;
    private ByteSequence body;
    private ViewList cachedFields;

    public TranslationSettings2() {
        // The starting value 2 differs from both 0 and 1, which are the only values the default
        // branch writes. Until that branch runs, code 1 reports 2.
        this.memoizedIsInitialized = (byte) 2;
        this.unknownFields = ByteStrings.EMPTY;
        this.lastUnknownFields = this.unknownFields;
        this.body = ByteSequence.EMPTY;
        this.cachedFields = this.lastUnknownFields;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageLite) {
        switch (i) {
            case 1:
                return this.memoizedIsInitialized;
            case 3:
                Object[] objects = {"", "", "", PrimarySettingsEntry.class, "", "", SecondarySettingsEntry.class, "", "",
                        TertiarySettingsEntry.class, "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new TranslationSettings2();
            case 5:
                return new SettingsMessage5(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                // Any code other than 1, 3, 4, 5 or 6 lands here. The memo becomes 0 when the
                // argument is null and 1 otherwise, so a later code-1 call returns that value.
                this.memoizedIsInitialized = generatedMessageLite == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(TranslationSettings2.class, DEFAULT_INSTANCE);
    }
}
