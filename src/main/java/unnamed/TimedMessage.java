/*
 * Protobuf-lite style message holding a nested ProtoConfigB, an int trigger field and a presence
 * bit field. It is served through dynamicMethod and registers its default instance when the class
 * loads.
 */
package unnamed;

public final class TimedMessage extends GeneratedMessageBase {
    private static final TimedMessage DEFAULT_INSTANCE = new TimedMessage();
    private int bitField0_;
    private ProtoConfigB child_;
    private int triggerMs_;

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        Object[] fieldInfo;
        // The switch is on i minus 1. Case 0 always reports the message as initialized, case 2
        // describes the schema, cases 3 and 4 create a new message and a builder, and case 5
        // returns the shared default.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                fieldInfo = new Object[]{"", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
            case 3:
                return new TimedMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Case 1 and any unknown code return null without changing state.
                return null;
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(TimedMessage.class, DEFAULT_INSTANCE);
    }
}
