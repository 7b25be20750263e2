/*
 * Protobuf-style message with text, count and meta fields; dynamicMethod answers framework
 * requests by code, and the static block registers the shared default instance for the class.
 */
package unnamed;

public final class ProtoRecordMessage extends GeneratedMessageBase {

    private String text = "";
    private int count;
    private SettingsProto2 meta;

    private static final ProtoRecordMessage DEFAULT_INSTANCE = new ProtoRecordMessage();

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageBase generatedMessageBase) {
        // Codes are shifted down by one: 1 yields the byte 1, 3 the schema info, 4 a fresh
        // message, 5 a builder, 6 the default instance, and any other code null.
        int i2 = i - 1;
        if (i2 == 0) {
            return (byte) 1;
        }
        if (i2 != 2) {
            if (i2 == 3) {
                return new ProtoRecordMessage();
            }
            if (i2 == 4) {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            if (i2 != 5) {
                return null;
            }
            return DEFAULT_INSTANCE;
        }
        return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
    }

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoRecordMessage.class, DEFAULT_INSTANCE);
    }
}
