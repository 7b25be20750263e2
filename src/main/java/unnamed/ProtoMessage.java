/*
 * A generated message with three int fields. dynamicMethod dispatches on its method argument: 1
 * returns the byte 1; 3 returns a MessageInfo over the default instance with three empty strings;
 * 4 returns a new message; 5 returns a builder on the default instance; 6 returns the default
 * instance itself; any other value returns null. The static block registers that default instance
 * with GeneratedMessageBase.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageBase {

    private int fieldOne_;
    private int fieldTwo_;
    private int fieldThree_;

    @Override
    public final Object dynamicMethod(
            int method, GeneratedMessageBase arg) {
        int encoding = method - 1;

        if (encoding == 3) {
            return new ProtoMessage();
        } else if (encoding == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        } else if (encoding == 2) {
            Object[] arrobject = new Object[]{
                    "",
                    "",
                    ""
            };

            return new MessageInfo(DEFAULT_INSTANCE, "", arrobject);
        } else if (encoding != 5) {
            if (encoding != 0) {
                return null;
            }

            return (byte) 1;
        }

        return DEFAULT_INSTANCE;
    }

    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }
}
