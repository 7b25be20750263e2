/*
 * Field-less generated message whose default instance is registered on class load; dynamicMethod
 * serves the runtime's numbered requests for initialization, schema, a new instance, a builder or
 * the shared default.
 */
package unnamed;

public final class HandlerMessage extends GeneratedMessageBase {
    private static final HandlerMessage DEFAULT_INSTANCE = new HandlerMessage();

    static {
        GeneratedMessageBase.registerDefaultInstance(HandlerMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        // Requests 2, 7 and any unlisted number fall through to null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[0]);
            case 3:
                return new HandlerMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
