/*
 * Protobuf status with an int code and a nested RetryConfig message; its default instance is
 * registered when the class loads.
 */
package unnamed;

public final class ProtoStatusMessage extends GeneratedMessageBase {
    private static final ProtoStatusMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int code_;
    private RetryConfig message_;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // StatusCode.ALLOW_SET_8 goes into the schema objects along with the field
                // entries; code 4 gives a new message, 5 a ProtoBuilder and 6 the default
                // instance.
                Object[] objects = {"", "", StatusCode.ALLOW_SET_8, ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoStatusMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoStatusMessage form = new ProtoStatusMessage();
        DEFAULT_INSTANCE = form;
        GeneratedMessageBase.registerDefaultInstance(ProtoStatusMessage.class, form);
    }
}
