/*
 * Message with a bit field, a float scale and two strings, registered as its class's default
 * instance at load. dynamicMethod maps numbered requests 1 to 6 to a byte, null, schema info, a
 * new instance, a builder or the default instance.
 */
package unnamed;

public final class FloatSettingsMessage extends GeneratedMessageBase {

    private static final FloatSettingsMessage DEFAULT_INSTANCE = new FloatSettingsMessage();
    private int bitField;
    private float scale;
    private String label;
    private String description;

    static {
        GeneratedMessageBase.registerDefaultInstance(FloatSettingsMessage.class, DEFAULT_INSTANCE);
    }

    public FloatSettingsMessage() {
        super();
        // Both strings start as empty rather than null, so an unset message yields "" for label
        // and description.
        this.label = "";
        this.description = "";
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        // Request numbers start at 1; any number outside 1 to 6 yields null.
        switch(method - 1) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new MessageInfo(FloatSettingsMessage.DEFAULT_INSTANCE, "", new Object[]{
                    "",
                    "",
                    "",
                    ""});
            }
            case 3: {
                return new FloatSettingsMessage();
            }
            case 4: {
                return new ProtoBuilder(FloatSettingsMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return FloatSettingsMessage.DEFAULT_INSTANCE;
            }
        }

        return null;
    }
}
