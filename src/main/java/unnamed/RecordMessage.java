/*
 * Protocol buffer lite message with a name, a description, and width, height and depth integers,
 * and it registers its default instance at class load. dynamicMethod answers index 1 with a
 * constant initialized byte of 1. It returns schema info, a new instance, a builder or the default
 * instance for the other indexes it handles.
 */
package unnamed;

public final class RecordMessage extends GeneratedMessageBase {
    private static final RecordMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int depthValue;
    private String description = "";
    private int heightValue;
    private String name = "";
    private int widthValue;

    static {
        RecordMessage breadcrumb = new RecordMessage();
        DEFAULT_INSTANCE = breadcrumb;
        GeneratedMessageBase.registerDefaultInstance(RecordMessage.class, breadcrumb);
    }

    // Dispatches the message runtime's requests by method index.
    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase baseVar) {
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 == 2) {
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
        }
        if (i2 == 3) {
            return new RecordMessage();
        }
        if (i2 == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        // Unhandled indexes, including the one that stores the initialization result in other
        // messages, return null without storing anything.
        if (i2 != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
