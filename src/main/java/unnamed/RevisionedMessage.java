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
    public final Object dispatch(int i, GeneratedMessageBase message) {
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", Constants2.enumVerifier});
            case 3:
                return new RevisionedMessage();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
