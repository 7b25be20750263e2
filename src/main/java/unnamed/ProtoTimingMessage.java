/*
 * Protobuf-style message with start and end times, unit bytes and an event list, answering
 * framework requests through dynamicMethod; the static block registers its default instance.
 */
package unnamed;

public final class ProtoTimingMessage extends GeneratedMessageBase {

    private long startTime_;
    private long endTime_;
    private ByteSequence unit_ = ByteSequence.EMPTY;
    private ViewList events_ = ByteStrings.EMPTY_LIST;

    private static final ProtoTimingMessage DEFAULT_INSTANCE = new ProtoTimingMessage();

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // For example, dynamicMethod(5) sets i2 to 4 and returns a new ProtoBuilder on the default
        // instance.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoTimingMessage();
            }
            if (i2 == 4) {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            if (i2 != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        // The schema entries include IntStringMessage.class.
        return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", IntStringMessage.class});
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoTimingMessage.class, DEFAULT_INSTANCE);
    }
}
