/*
 * Declares a message holding a duration in milliseconds and a ratio, with a default instance
 * registered when the class loads.
 */
package unnamed;

public final class DurationSettings extends GeneratedMessageBase {
    private static final DurationSettings DEFAULT_INSTANCE;
    private int bitField0;
    private long durationMillis;
    private float ratio;

    static {
        DurationSettings durationSettings = new DurationSettings();
        DEFAULT_INSTANCE = durationSettings;
        GeneratedMessageBase.registerDefaultInstance(DurationSettings.class, durationSettings);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // Codes 1, 3, 4, 5 and 6 give the constant 1, the field layout, a new message, a
        // ProtoWrapper builder and the default instance; all others give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new DurationSettings();
            case 4:
                return new ProtoWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
