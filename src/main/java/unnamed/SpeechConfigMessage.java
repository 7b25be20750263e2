/*
 * Message type with a config submessage, two double fields and a presence bit field. A single
 * default instance is registered statically. It backs newBuilder and the dynamicMethod switch,
 * which uses the same method - 1 numbering as the other message types.
 */
package unnamed;

public final class SpeechConfigMessage extends GeneratedMessageBase {

    private static final SpeechConfigMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SpeechConfigMessage();
        GeneratedMessageBase.registerDefaultInstance(SpeechConfigMessage.class, DEFAULT_INSTANCE);
    }

    private SessionRequestMessage config;
    private double minValue;
    private double maxValue;
    private int bitField0;

    public static ProtoBuilder newBuilder() {
        return (ProtoBuilder) DEFAULT_INSTANCE.newBuilderForType();
    }

    public static void setConfig(SpeechConfigMessage instance, SessionRequestMessage value) {
        instance.config = value;
        // Bit 0 of bitField0 marks config as set; the given value is stored as is, null included.
        instance.bitField0 |= 0x00000001;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase args) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {
                        "",
                        "",
                        "",
                        ""
                };
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new SpeechConfigMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
