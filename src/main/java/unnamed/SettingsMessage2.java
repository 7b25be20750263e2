/*
 * Message with a bit field and four sub-message fields, registered as its class's default instance
 * at load. dynamicMethod answers numbered requests 1 to 6 with a byte, null, schema info, a new
 * instance, a builder or the default, and returns null for any other number.
 */
package unnamed;

public final class SettingsMessage2 extends GeneratedMessageBase {

    private static final SettingsMessage2 DEFAULT_INSTANCE = new SettingsMessage2();
    private int bitField;
    private ExtensionMessage extension;
    private ScaleMessage clientInfo;
    private LogSourceMessage logSource;
    private TextMessage settings;

    static {
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage2.class, DEFAULT_INSTANCE);
    }

    public SettingsMessage2() {
        super();
        // Sub-messages start null here; logSource also stays at its default null.
        this.extension = null;
        this.clientInfo = null;
        this.settings = null;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        // Request numbers start at 1, so subtracting one selects the case.
        switch(method - 1) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new MessageInfo(SettingsMessage2.DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            }
            case 3: {
                return new SettingsMessage2();
            }
            case 4: {
                return new ProtoBuilder(SettingsMessage2.DEFAULT_INSTANCE);
            }
            case 5: {
                return SettingsMessage2.DEFAULT_INSTANCE;
            }
        }

        return null;
    }
}
