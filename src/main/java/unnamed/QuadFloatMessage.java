/*
 * Message type with four floats and a bit field; dynamicMethod answers numbered requests and the
 * static block creates and registers the shared default instance.
 */
package unnamed;

public final class QuadFloatMessage extends GeneratedMessageBase {

    private int bitField;
    private float floatField1;
    private float floatField2;
    private float floatField3;
    private float floatField4;
    private static final QuadFloatMessage DEFAULT_INSTANCE;

    public QuadFloatMessage() {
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
                Object[] objects = {"", "", "", "", ""};
                return new MessageInfo(QuadFloatMessage.DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new QuadFloatMessage();
            }
            case 4: {
                return new ProtoBuilder(QuadFloatMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return QuadFloatMessage.DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }
    }

    static {
        QuadFloatMessage instance = new QuadFloatMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(QuadFloatMessage.class, instance);
    }
}
