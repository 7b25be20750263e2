/*
 * Message type with a shared default instance registered at class load, holding mode, name,
 * revision and value fields whose initializers set each new instance's defaults. dynamicMethod
 * returns a constant byte, layout info, a new instance, a builder or the default according to its
 * operation code.
 */
package unnamed;

public final class RevisionedMessage extends GeneratedMessageBase {
    private static final RevisionedMessage DEFAULT_INSTANCE = new RevisionedMessage();
    private int mode = 1;
    private String name = "";
    private int revision;
    private String value = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(RevisionedMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // One-based codes: 1 gives the byte 1, 3 the MessageInfo, 4 a new instance, 5 a builder, 6
        // the default, and any other code null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The info array ends with StatusCode.REVISION_VERIFIER after four strings.
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", StatusCode.REVISION_VERIFIER});
            case 3:
                return new RevisionedMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
