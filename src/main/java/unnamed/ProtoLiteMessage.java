/*
 * Protocol-buffer lite message with no fields of its own beyond unknownFields, driven by
 * dynamicMethod with the same method codes as its sibling messages. Code 1 always returns 1 and
 * nothing is memoized; codes 3 to 6 return the schema, a new instance, a ProtoBuilder and the
 * default instance, and any other code returns null.
 */
package unnamed;

public final class ProtoLiteMessage
        extends GeneratedMessageBase {

    private static final ProtoLiteMessage DEFAULT_INSTANCE;

    static {
        ProtoLiteMessage liteMessage = new ProtoLiteMessage();
        DEFAULT_INSTANCE = liteMessage;
        GeneratedMessageBase.registerDefaultInstance(ProtoLiteMessage.class, liteMessage);
    }

    private ViewList unknownFields = ByteStrings.EMPTY;

    @Override
    public final Object dynamicMethod(int methodToInvoke, GeneratedMessageBase arg) {
        switch (methodToInvoke - 1) {
            case 0: {
                // Always 1; no initialization state is stored or checked.
                return (byte) 1;
            }
            case 2: {
                // Schema description used by the reflective message runtime.
                Object[] fieldInfo = {"", EntryMessage.class};
                ProtoLiteMessage defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", fieldInfo);
            }
            case 3: {
                return new ProtoLiteMessage();
            }
            case 4: {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                return null;
            }
        }

    }
}
