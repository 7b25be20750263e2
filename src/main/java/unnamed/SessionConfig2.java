/*
 * Message type with a bit field and two ints. Unlike the other message types here, request 1
 * returns a stored byte rather than a constant 1. Requests 3 to 6 return the schema, a new
 * instance, a ProtoBuilder and the default. Any other request stores 0 or 1 in that byte,
 * depending on whether message is null, and returns null.
 */
package unnamed;

public final class SessionConfig2 extends GeneratedMessageBase {


    private static final SessionConfig2 DEFAULT_INSTANCE;

    static {
        SessionConfig2 defaultInstance = new SessionConfig2();

        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(SessionConfig2.class, defaultInstance);
    }

    private int bitField;
    private int status;
    private int detail;
    /**
     * Starts at 2 and is what request 1 returns until the default branch overwrites it with 0 or
     * 1.
     */
    private byte memoizedIsInitialized = 2;




    @Override
    public final Object dynamicMethod(int parameter, GeneratedMessageBase message) {
        switch (parameter - 1) {
            case 0:
                return this.memoizedIsInitialized;
            case 2:
                Object[] objects = new Object[]{"", "", ""};
                SessionConfig2 defaultInstance = DEFAULT_INSTANCE;
                return new MessageInfo(defaultInstance, "", objects);

            case 3:
                return new SessionConfig2();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            // Reached by request 2 (case 1) and by any number outside 1 to 6: for example request
            // 7 with a non-null message stores 1, and a null message stores 0.
            default:
                if (message == null) {
                    this.memoizedIsInitialized =0;
                } else {
                    this.memoizedIsInitialized = 1;
                }

        }
        return null;
    }



}
