/*
 * Message type with four float fields and an int. Its default instance is created and registered
 * once when the class initializes.
 */
package unnamed;

public final class SettingsMessage4 extends GeneratedMessageBase {
    private float top;
    private float right;
    private float bottom;
    private float left;
    private int count;

    private static final SettingsMessage4 DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase generatedMessageBase) {
        Object obj;
        // Dispatches on methodToInvoke minus one: 0 gives byte 1, 2 a MessageInfo, 3 a new
        // instance, 4 an EmptyMessage over the default and 5 the default. For example, 4 maps to 3
        // and yields a new SettingsMessage4; anything else, including 1, returns null.
        int i = methodToInvoke - 1;
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            return null;
                        }
                        obj = DEFAULT_INSTANCE;
                        return obj;
                    }
                    obj = new EmptyMessage(DEFAULT_INSTANCE);
                    return obj;
                }
                obj = new SettingsMessage4();
                return obj;
            }
            String str = "";
            Object[] objArr = {str, str, str, str, str};
            obj = new MessageInfo(DEFAULT_INSTANCE, str, objArr);
            return obj;
        }
        obj = (byte) 1;
        return obj;
    }

    static {
        SettingsMessage4 settingsMessage4 = new SettingsMessage4();
        DEFAULT_INSTANCE = settingsMessage4;
        GeneratedMessageBase.registerDefaultInstance(SettingsMessage4.class, settingsMessage4);
    }
}
