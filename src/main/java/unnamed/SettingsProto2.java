/*
 * Message class answering dynamicMethod requests by number. It reports itself as initialized and
 * returns a MessageInfo for its fields, a new instance, a ProtoBuilder, or the default instance
 * registered in the static block. Any other number gives null.
 */
package unnamed;

public final class SettingsProto2 extends GeneratedMessageBase {
    private static final SettingsProto2 DEFAULT_INSTANCE;
    private int bitField;
    private SettingsEntry entry;
    private ByteSequence payload = ByteSequence.EMPTY;
    private String text = "";

    static {
        SettingsProto2 c = new SettingsProto2();
        DEFAULT_INSTANCE = c;
        GeneratedMessageBase.registerDefaultInstance(SettingsProto2.class, c);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase arg1) {
        switch(method - 1) {
            case 0: {
                // There is no memoized initialization state, so this always returns 1.
                return (byte)1;
            }
            case 1: {
                return null;
            }
            case 2: {
                return new MessageInfo(SettingsProto2.DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
            }
            case 3: {
                return new SettingsProto2();
            }
            case 4: {
                return new ProtoBuilder(SettingsProto2.DEFAULT_INSTANCE);
            }
            case 5: {
                return SettingsProto2.DEFAULT_INSTANCE;
            }
        }
        return null;
    }
}
