/*
 * Defines a protobuf-lite style message with string fields, two lists, a map and presence flags,
 * all reached through a shared default instance. dynamicMethod dispatches on the requested
 * operation, returning a new instance, a builder, the schema info, the default instance or the
 * initialized flag. newBuilder goes through the default instance, and setText writes the title
 * directly without a builder.
 */
package unnamed;

public final class SessionRequest2 extends GeneratedMessageBase
{
    private static final SessionRequest2 DEFAULT_INSTANCE;
    private boolean hasTitle;
    private boolean hasUrl;
    private boolean hasToken;
    private boolean hasLocale;
    private LiteMap status;
    private String title;
    private String subtitle;
    private String description;
    private String url;
    private String token;
    private String locale;
    private ViewList tags;
    private String footer;
    private ViewList extras;

    public SessionRequest2() {
        this.status = LiteMap.EMPTY;
        this.title = "";
        this.subtitle = "";
        this.description = "";
        this.url = "";
        this.token = "";
        this.locale = "";
        this.tags = ByteStrings.EMPTY;
        this.footer = "";
        // extras starts out as the very same empty list instance as tags.
        this.extras = this.tags;
    }

    public static LiteMessageExt newBuilder() {
        // The cast expects createBuilder to yield a LiteMessageExt, which is the type that case 4
        // returns.
        return (LiteMessageExt)SessionRequest2.DEFAULT_INSTANCE.createBuilder();
    }

    public static void setText(final SessionRequest2 generatedMessageLite, final String title) {
        generatedMessageLite.title = title;
    }

    @Override
    public final Object dynamicMethod(final int n, final GeneratedMessageBase generatedMessageLite) {
        switch (n-1) {
            // Any other operation yields null.
            default: {
                return null;
            }
            case 5: {
                return SessionRequest2.DEFAULT_INSTANCE;
            }
            case 4: {
                return new LiteMessageExt(SessionRequest2.DEFAULT_INSTANCE);
            }
            case 3: {
                return new SessionRequest2();
            }
            case 2: {
                // Schema info pairs the default instance with an object array, which includes
                // MapEntryDefaults.ENTRY for the map field.
                return new MessageInfo(SessionRequest2.DEFAULT_INSTANCE, "", new Object[] { "", MapEntryDefaults.ENTRY, "", "", "", "", "", "", "", "", "", "", "", "", "" });
            }
            // Always returns 1, so instances count as initialized without any field check.
            case 0:
                return (byte) 1;
        }
    }

    static {
        // The default instance is registered with the base class when the class loads.
        DEFAULT_INSTANCE = new SessionRequest2();
        GeneratedMessageBase.registerDefaultInstance(SessionRequest2.class, SessionRequest2.DEFAULT_INSTANCE);
    }
}
