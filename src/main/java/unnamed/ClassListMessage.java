/*
 * Message type with one list field, classList, which starts as ByteStrings.EMPTY. A default
 * instance is registered with GeneratedMessageBase when the class loads. dynamicMethod answers
 * numbered requests with a byte, null, schema info naming ListMessage, a new instance, a builder
 * or that default.
 */
package unnamed;

public final class ClassListMessage extends GeneratedMessageBase {

    private static final ClassListMessage DEFAULT_INSTANCE = new ClassListMessage();
    private ViewList classList;

    static {
        GeneratedMessageBase.registerDefaultInstance(ClassListMessage.class, DEFAULT_INSTANCE);
    }

    public ClassListMessage() {
        super();
        this.classList = ByteStrings.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        // Request numbers start at 1, so request 1 selects case 0. Any number outside 1 to 6
        // returns null.
        switch(method - 1) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new MessageInfo(ClassListMessage.DEFAULT_INSTANCE, "", new Object[]{"", ListMessage.class});
            }
            case 3: {
                return new ClassListMessage();
            }
            case 4: {
                return new ProtoBuilder(ClassListMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return ClassListMessage.DEFAULT_INSTANCE;
            }
        }

        return null;
    }
}
