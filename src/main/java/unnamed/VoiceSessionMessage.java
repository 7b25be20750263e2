/*
 * Message type with a session id, a title, an options list, a status, four StatusMessage configs,
 * an enabled flag that defaults to true, a state payload, a volume and an entries list of
 * SessionEntryMessage. A default instance is registered in the static block. dynamicMethod uses
 * the method - 1 numbering of the other message types and also caches a result in
 * memoizedIsInitialized.
 */
package unnamed;

public final class VoiceSessionMessage extends GeneratedMessageBase {

    private static final VoiceSessionMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new VoiceSessionMessage();
        GeneratedMessageBase.registerDefaultInstance(VoiceSessionMessage.class,
                DEFAULT_INSTANCE);
    }

    /**
     * Stays 2 until the fallthrough in dynamicMethod stores 0 or 1; method 1 returns whatever it
     * holds.
     */
    private byte memoizedIsInitialized = 2;
    private int bitField0;
    private int sessionId;
    private String title = "";
    private ViewList options = ByteStrings.EMPTY;
    private SessionStatus status;
    private StatusMessage startConfig;
    private StatusMessage endConfig;
    private StatusMessage primaryConfig;
    private StatusMessage secondaryConfig;
    private boolean enabled = true;
    private ProtoPayload state;
    private float volume;
    private ViewList entries = ByteStrings.EMPTY;

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase args) {
        switch (method - 1) {
            case 0:
                return memoizedIsInitialized;
            case 2:
                Object[] objects = {
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        SessionEntryMessage.class,
                        ""
                };
                return new MessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new VoiceSessionMessage();
            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Method 2 and every value not matched above land here: a null args stores 0, any
                // other args stores 1, and null is returned.
                memoizedIsInitialized = args == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
