/*
 * Declares a message with two SettingsProto2 sub-messages and an int bit field, registering its
 * default instance when the class loads.
 */
package unnamed;

public final class SessionSettings extends GeneratedMessageBase {
    private static final SessionSettings DEFAULT_INSTANCE;
    private int bitField0;
    private SettingsProto2 first;
    private SettingsProto2 second;

    static {
        SessionSettings sessionSettings = new SessionSettings();
        DEFAULT_INSTANCE = sessionSettings;
        GeneratedMessageBase.registerDefaultInstance(SessionSettings.class, sessionSettings);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Code 1 gives the constant 1, code 3 the field layout, 4 a fresh message, 5 a
        // ProtoBuilder and 6 the shared default; every other code returns null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new SessionSettings();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
