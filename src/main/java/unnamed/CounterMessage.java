/*
 * Message type with a count field and a presence bit field. Its default instance registers with
 * GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class CounterMessage extends GeneratedMessageBase {
    private static final CounterMessage DEFAULT_INSTANCE = new CounterMessage();
    private int bitField0;
    private int count;

    static {
        GeneratedMessageBase.registerDefaultInstance(CounterMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase protoTextMessage) {
        // The selector is one-based: 1 gives the byte 1, 3 the MessageInfo built on the default
        // instance, 4 a fresh instance, 5 a ProtoBuilder and 6 the shared default. 2 and any other
        // value give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[2];
                objArr[0] = "";
                objArr[1] = "";
                CounterMessage counterMessage = DEFAULT_INSTANCE;
                return new MessageInfo(counterMessage, "", objArr);
            case 3:
                return new CounterMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
