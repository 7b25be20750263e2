/*
 * Protocol buffer lite message with an enabled flag and an integer value that defaults to 1, and
 * it registers its default instance at class load. newBuilder creates a builder from the default
 * instance. dynamicMethod answers the runtime's requests and always reports the message as
 * initialized.
 */
package unnamed;

public final class SettingsMessage extends GeneratedMessageBase {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int bitField0;
    private boolean enabled;
    private int value = 1;

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        SettingsMessage reputation = new SettingsMessage();
        DEFAULT_INSTANCE = reputation;
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage.class, reputation);
    }

    /**
     * Resets the value to 1 and records that it is present in bit 0 of bitField0.
     */
    public static void setDefaultValue(SettingsMessage reputation) {
        reputation.value = 1;
        reputation.bitField0 |= 1;
    }

    // Dispatches the message runtime's requests by method index.
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase baseVar) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            // The schema array passes StatusCode.ALLOW_SET_8 in its third slot, next to the field
            // entries.
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", StatusCode.ALLOW_SET_8, ""});
        }
        if (i2 == 3) {
            return new SettingsMessage();
        }
        if (i2 == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        if (i2 != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
