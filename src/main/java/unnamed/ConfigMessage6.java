/*
 * A generated message with an int, a nested SettingsMessage4, a float and a list field.
 * dynamicMethod answers the runtime's keys as BoundsMessage does, except that key 5 returns an
 * EmptyMessage on the default rather than a ProtoBuilder.
 */
package unnamed;

public final class ConfigMessage6 extends GeneratedMessageBase
{
    // Field names are resolved reflectively by the message runtime.
    private int zbd;
    private SettingsMessage4 zbe;
    private float zbg;
    /**
     * The list field starts as the shared ByteStrings.EMPTY, so a fresh instance holds a value
     * there rather than null.
     */
    private ViewList zbf = ByteStrings.EMPTY;

    @Override
    public final Object dynamicMethod(int dispatchKey, GeneratedMessageBase arg) {
        switch (dispatchKey) {
            case 1: return (byte) 1;
            case 3: {
                Object[] fields = {"", "", "", ConfigItem.class, ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", fields);
            }
            case 4: return new ConfigMessage6();
            case 5: return new EmptyMessage(DEFAULT_INSTANCE);
            case 6: return DEFAULT_INSTANCE;
            default: return null;
        }
    }

    private static final ConfigMessage6 DEFAULT_INSTANCE;

    static { DEFAULT_INSTANCE = new ConfigMessage6(); registerDefaultInstance(ConfigMessage6.class, DEFAULT_INSTANCE); }
}
