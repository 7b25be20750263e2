/*
 * Message type holding two float scales and an int status, with one shared default instance
 * created and registered with GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class ProtoMessage2 extends GeneratedMessageBase {
    private static final ProtoMessage2 DEFAULT_INSTANCE;
    private float scaleX;
    private float scaleY;
    private int status;

    static {
        ProtoMessage2 defaultInstance = new ProtoMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage2.class, defaultInstance);
    }

    /**
     * Maps method codes to results: 4 builds a fresh empty message, 5 and 6 expose the shared
     * default, and unlisted codes return null.
     */
    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int method, GeneratedMessageBase protoMsg) {
        switch (method) {
            case 1:
                return (byte) 1;
            case 3:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return new ProtoMessage2();
            case 5:
                return new LiteDefaultInstance(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
