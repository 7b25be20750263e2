/*
 * Declares a message carrying a list of LanguageEntry items that starts empty, with its default
 * instance registered when the class loads.
 */
package unnamed;

public final class LanguageSettings extends GeneratedMessageBase {
    private static final LanguageSettings DEFAULT_INSTANCE;
    private ViewList languages = ByteStrings.EMPTY;

    static {
        LanguageSettings languageSettings = new LanguageSettings();
        DEFAULT_INSTANCE = languageSettings;
        GeneratedMessageBase.registerDefaultInstance(LanguageSettings.class, languageSettings);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Code 1 returns 1, code 3 a layout that names LanguageEntry.class, 4 a new message, 5 a
        // ProtoBuilder and 6 the default; anything else returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", LanguageEntry.class});
            case 3:
                return new LanguageSettings();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
