/*
 * An empty generated protobuf message. Its static block registers the default instance with
 * GeneratedMessageBase before any lookup, and dynamicMethod answers the base's numbered requests.
 */
package unnamed;

public final class TertiarySettingsEntry extends GeneratedMessageBase {
    private static final TertiarySettingsEntry DEFAULT_INSTANCE = new TertiarySettingsEntry();

    static {
        GeneratedMessageBase.registerDefaultInstance(TertiarySettingsEntry.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        // The switch is on method minus 1: 1 gives byte 1, 3 an empty MessageInfo, 4 a new
        // instance, 5 a builder, 6 the default; 2 and others give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new TertiarySettingsEntry();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
