/*
 * Registers its default instance with GeneratedMessageBase when the class loads. dynamicMethod
 * dispatches on an operation number: 1 returns byte 1, 3 builds the schema info from the default
 * instance, 4 a new empty message, 5 a ProtoBuilder over the default, and 6 the shared default.
 * Any other value returns null.
 */
package unnamed;

public final class LabelMessage extends GeneratedMessageBase {
    private static final LabelMessage DEFAULT_INSTANCE = new LabelMessage();

    private int zbd;
    private float zbf;
    private String zbe = "";
    private int zbg = 1;

    static {
        GeneratedMessageBase.registerDefaultInstance(LabelMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase message) {
        switch (method) {
            case 1: {
                return (byte) 1;
            }
            
            case 3: {
                Object[] args2 = new Object[]{"", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", args2);
            }
            
            case 4: {
                return new LabelMessage();
            }
            
            case 5: {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            
            case 6: {
                return DEFAULT_INSTANCE;
            }
            
            default: {
                return null;
            }
        }
    }
}
