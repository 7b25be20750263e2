/*
 * Message type with a float, a boolean and a bit field; dynamicMethod answers numbered requests
 * and the static block creates and registers the shared default instance.
 */
package unnamed;

public final class FloatBoolMessage extends GeneratedMessageBase {

    private float floatField;
    private boolean boolField;
    private int bitField;
    private static final FloatBoolMessage DEFAULT_INSTANCE;

    public FloatBoolMessage() {
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase argument) {
        // methodToInvoke 1 returns a constant 1, 3 field info, 4 a new instance, 5 a ProtoBuilder,
        // 6 the default instance; 2 and any other value give null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = {"", "", ""};
                return new MessageInfo(FloatBoolMessage.DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new FloatBoolMessage();
            }
            case 4: {
                return new ProtoBuilder(FloatBoolMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return FloatBoolMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    static {
        FloatBoolMessage floatBoolMessage = new FloatBoolMessage();
        DEFAULT_INSTANCE = floatBoolMessage;
        GeneratedMessageBase.registerDefaultInstance(FloatBoolMessage.class, floatBoolMessage);
    }
}
