/*
 * Message type whose only field is a list that starts as FloatVector.EMPTY. Its default instance
 * registers with GeneratedMessageBase on class load.
 */
package unnamed;

public final class SettingsMessage7 extends GeneratedMessageBase {
    private static final SettingsMessage7 DEFAULT_INSTANCE = new SettingsMessage7();
    private ViewList fields = FloatVector.EMPTY;

    static {
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage7.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase protoTextMessage) {
        // Selector 3 yields a MessageInfo with a one-entry object array, 5 a ProtoBuilder, 4 a new
        // instance, 6 the default and 1 the byte 1. Any other value gives null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{""});
            case 3:
                return new SettingsMessage7();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
