/*
 * Message type with a single list field and a shared default instance registered when the class
 * loads, plus a dispatch method that serves the runtime's requests for it.
 */
package unnamed;

public final class SettingsConfig extends GeneratedMessageBase {
    private static final SettingsConfig defaultInstance;
    private ViewList fields_ = ByteStrings.EMPTY;

    public SettingsConfig() {
    }

    /**
     * Dispatches on i - 1: 0 returns 1 as a byte, 2 the message info, 3 a new empty instance, 4 a
     * builder seeded with the default, and 5 the default itself; 1 and any other value return
     * null.
     */
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase other) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageInfo(defaultInstance, "", new Object[]{"", MessageType.class});
            case 3:
                return new SettingsConfig();
            case 4:
                return new MessageBuilder2(defaultInstance);
            case 5:
                return defaultInstance;
        }
    }

    static {
        // Registers the default by class while the class initializes, before any instance is
        // handed out.
        SettingsConfig instance = new SettingsConfig();
        defaultInstance = instance;
        GeneratedMessageBase.registerDefaultInstance(SettingsConfig.class, instance);
    }
}
