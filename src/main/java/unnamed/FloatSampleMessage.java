/*
 * Protobuf-lite style message with two float fields and a presence bit field. Its single
 * dynamicMethod entry point is selected by an integer, and the class registers its default
 * instance when it is loaded.
 */
package unnamed;

public final class FloatSampleMessage extends GeneratedMessageBase {
    private static final FloatSampleMessage DEFAULT_INSTANCE = new FloatSampleMessage();
    private int bitField0_;
    private float value_;
    private float secondValue_;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        Object[] fieldInfo;
        // The switch is on i minus 1. Case 0 always reports the message as initialized, case 2
        // describes the schema, case 3 creates an empty message, case 4 creates a builder and case
        // 5 returns the shared default. Case 1 and any unknown code return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                fieldInfo = new Object[]{"", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new FloatSampleMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(FloatSampleMessage.class, DEFAULT_INSTANCE);
    }
}
