/*
 * Defines a generated-style message with a state, a scale, a nested detail, a count, an offset and
 * a limit. A static block builds and registers the shared default instance. dynamicMethod answers
 * numbered requests from the runtime and also caches whether the message is initialized.
 */
package unnamed;

public final class StatusMessage extends GeneratedMessageBase {
    private static final StatusMessage DEFAULT_INSTANCE;

    private int bitField0;
    private int state;
    private float scale;
    private RatioMessage detail;
    private int count;
    private int offset;
    private int limit;
    /**
     * Starts at 2, a value different from the 0 or 1 that the default branch stores.
     */
    private byte memoizedIsInitialized = 2;

    static {
        StatusMessage statusMessage = new StatusMessage();
        DEFAULT_INSTANCE = statusMessage;
        GeneratedMessageBase.registerDefaultInstance(StatusMessage.class, statusMessage);
    }

    @Override // unnamed.GeneratedMessageBase
    public final Object dynamicMethod(int method, GeneratedMessageBase argument) {
        switch (method - 1) {
            case 0:
                // Code 1 returns the cached flag as a Byte rather than computing it.
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new StatusMessage();
            case 4:
                return new LiteDefaultInstance(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Code 2 and any unlisted code land here: a non-null argument stores 1, a null
                // argument stores 0, and the call returns null.
                this.memoizedIsInitialized = argument == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
