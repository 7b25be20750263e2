/*
 * A message with no fields that registers its default instance when the class loads and answers
 * the message dispatch by method number.
 */
package unnamed;

public final class EventDataProto extends GeneratedMessageBase {
    private static final EventDataProto DEFAULT_INSTANCE = new EventDataProto();

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE is already set when it is
        // registered.
        GeneratedMessageBase.registerDefaultInstance(EventDataProto.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        // Shifted by one: method 1 returns the byte 1, 3 an info object with an empty string, 4 a
        // new instance, 5 a builder, and 6 the default; 2 and all others return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new EventDataProto();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
