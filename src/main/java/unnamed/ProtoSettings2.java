/*
 * Generated-style message with count, limit, a fields list, a timeout and a mode. A static block
 * registers one shared default instance, and dynamicMethod answers the runtime's numbered requests
 * by returning the default instance, new instances, a builder or schema info built from it.
 */
package unnamed;

public final class ProtoSettings2 extends GeneratedMessageBase {
    private static final ProtoSettings2 DEFAULT_INSTANCE = new ProtoSettings2();
    private int count;
    private int limit;
    private ViewList fields = ByteStrings.EMPTY;
    private int timeoutMs;
    private int mode;

    static {
        registerDefaultInstance(ProtoSettings2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Request codes are 1-based: 1 gives the byte 1, 3 the MessageInfo schema, 4 a fresh
        // message, 5 a builder over the default, and 6 the default itself; 2 and any other code
        // give null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", StatusCode.VERIFIER, "", "", ""});
            case 3:
                return new ProtoSettings2();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }
}
