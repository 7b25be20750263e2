/*
 * Protobuf-style message with mode, state, name, producer and settings bytes; dynamicMethod maps
 * request codes to objects, and the static block registers the default instance.
 */
package unnamed;

public final class ProtoStateMessage extends GeneratedMessageBase {

    private int count;
    private int mode_ = 0;

    private Object state_;

    private String name_ = "";
    private String producer_ = "";
    private ByteSequence builtInSettings_ = ByteSequence.EMPTY;

    private static final ProtoStateMessage DEFAULT_INSTANCE = new ProtoStateMessage();

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            // The schema entries include the Settings and DetailSettings classes.
            Object[] objArr = {"", "", "", "", "", Settings.class, DetailSettings.class, ""};
            ProtoStateMessage generatedMessageBase2 = DEFAULT_INSTANCE;
            return new MessageInfo(generatedMessageBase2, "", objArr);
        }
        if (i2 != 3) {
            // After the shift, 4 gives a MessageWrapper around the default instance, 5 the default
            // instance, and 1 or any other unlisted value null.
            return i2 != 4 ? i2 != 5 ? null : DEFAULT_INSTANCE :
                    new MessageWrapper(DEFAULT_INSTANCE);
        }
        return new ProtoStateMessage();
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoStateMessage.class, DEFAULT_INSTANCE);
    }
}
