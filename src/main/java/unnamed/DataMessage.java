/*
 * Message with a bit field, a payload object, an options sub-message and a count. Its default
 * instance is registered when the class loads. dynamicMethod answers numbered requests 1 to 6 with
 * a byte, null, schema info naming EntryMessage and ProtoRecordMessage, a new instance, a builder
 * or the default.
 */
package unnamed;

public final class DataMessage extends GeneratedMessageBase {

    private static final DataMessage DEFAULT_INSTANCE = new DataMessage();
    private int bitField;
    private Object payload;
    private OptionsMessage options;
    private int count;

    static {
        GeneratedMessageBase.registerDefaultInstance(DataMessage.class, DEFAULT_INSTANCE);
    }

    public DataMessage() {
        super();
        // Only count is set explicitly here; payload and options start null and bitField starts at
        // 0.
        this.count = 0;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase other) {
        switch(method - 1) {
            case 0: {
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new MessageInfo(DataMessage.DEFAULT_INSTANCE, "", new Object[]{
                    "",
                    "",
                    "",
                    "",
                    EntryMessage.class,
                    ProtoRecordMessage.class});
            }
            case 3: {
                return new DataMessage();
            }
            case 4: {
                return new ProtoBuilder(DataMessage.DEFAULT_INSTANCE);
            }
            case 5: {
                return DataMessage.DEFAULT_INSTANCE;
            }
        }

        return null;
    }
}
