/*
 * Message class whose dynamicMethod answers requests by id. Id 4 makes a new empty message, 5 a
 * ProtoBuilder over the default instance, 6 the default instance itself, 1 the byte 1, and 3 a
 * MessageInfo. Any other id returns null. The default instance is registered with
 * GeneratedMessageBase when the class loads.
 */
package unnamed;

public final class SessionMessage extends GeneratedMessageBase {

    private static final SessionMessage DEFAULT_INSTANCE =
            new SessionMessage();

    private int bitField0_;
    private int syncMode_;
    private int unread_;
    private GroupInfo groupInfo_;
    private boolean pinned_;
    private int coverColor_;
    private boolean hidden_;
    private boolean bottomed_;
    private boolean noHistory_;
    private long updateTime_;
    private String name_ = "";
    private String title_ = "";
    private String summary_ = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(SessionMessage.class, DEFAULT_INSTANCE);
    }

    public SessionMessage() {
    }

    @Override
    public final Object dynamicMethod(
            int methodId,
            GeneratedMessageBase arg) {
        switch (methodId) {
            case 4:
                return new SessionMessage();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 1:
                byte memoized = 1;
                return memoized;
            case 3:
                // StatusCode.SYNC_MODE_VERIFIER and COVER_COLOR_VERIFIER sit at the sixth and
                // eleventh entries of the list handed to MessageInfo.
                Object[] objects = new Object[] {
                        "",
                        "",
                        "",
                        "",
                        "",
                        StatusCode.SYNC_MODE_VERIFIER,
                        "",
                        "",
                        "",
                        "",
                        StatusCode.COVER_COLOR_VERIFIER,
                        "",
                        "",
                        "",
                        ""
                };
                return new MessageInfo(
                        DEFAULT_INSTANCE,
                        "",
                        objects
                );
            default:
                return null;
        }
    }

}
