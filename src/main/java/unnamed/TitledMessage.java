/*
 * Message type with description, revision, subtitle and title fields and a default instance
 * registered at class initialization. dynamicMethod hands out a constant byte, layout info, new
 * instances, a builder or the default depending on its operation code.
 */
package unnamed;

public final class TitledMessage extends GeneratedMessageBase {
    private static final TitledMessage DEFAULT_INSTANCE = new TitledMessage();
    private String description = "";
    private int revision;
    private String subtitle = "";
    private String title = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(TitledMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase message) {
        // One-based dispatch: code 1 gives the byte 1, 3 the MessageInfo, 4 a new instance, 5 a
        // builder, 6 the default, others null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            case 3:
                return new TitledMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
