/*
 * One list-valued field starts as ByteStrings.EMPTY, so a new instance never holds null there.
 * dynamicMethod returns 1 for code 1, single-entry field info for 3, a new instance for 4, a
 * ProtoBuilder over the default for 5, the default for 6, and null otherwise.
 */
package unnamed;

public final class ProtoRequest extends GeneratedMessageBase {
    private static final ProtoRequest DEFAULT_INSTANCE = new ProtoRequest();
    private ViewList items;

    public ProtoRequest() {
        this.items = ByteStrings.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageLite) {
        switch (i) {
            case 1:
                return (byte) 1;
            case 3:
                Object[] objects = {""};
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 4:
                return new ProtoRequest();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoRequest.class, DEFAULT_INSTANCE);
    }
}
