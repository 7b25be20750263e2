/*
 * Message type whose static block creates one shared default instance and registers it with
 * GeneratedMessageBase. dynamicMethod then answers the base class's numbered requests with that
 * instance, new instances or schema information.
 */
package unnamed;

public final class ProtoDefaultMessage extends GeneratedMessageBase {
    private static final ProtoDefaultMessage defaultInstance = new ProtoDefaultMessage();

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoDefaultMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int operation, GeneratedMessageBase message) {
        // Codes are shifted down by one: 1 returns the byte 1, 3 returns MessageInfo naming
        // TranslationSettings, 4 a new message, 5 a LiteDefaultInstance and 6 the shared default;
        // any other code gives null.
        int ordinal = operation - 1;
        if (ordinal != 0) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            return null;
                        }
                        return defaultInstance;
                    }
                    return new LiteDefaultInstance(defaultInstance);
                }
                return new ProtoDefaultMessage();
            }
            return new MessageInfo(defaultInstance, "", new Object[]{"", TranslationSettings.class});
        }
        return (byte) 1;
    }

    // Looked up by name through the message schema.
    private ViewList zbd = ByteStrings.EMPTY;
}
