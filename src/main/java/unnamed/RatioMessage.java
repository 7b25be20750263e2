/*
 * Registers its default instance with GeneratedMessageBase on class load. dynamicMethod maps
 * operation numbers: 1 returns byte 1, 3 the schema info built from the default, 4 a fresh
 * message, 5 a LiteDefaultInstance wrapping the default, and 6 the default itself. Every other
 * number returns null.
 */
package unnamed;

public final class RatioMessage extends GeneratedMessageBase {
    private static final RatioMessage DEFAULT_INSTANCE = new RatioMessage();

    private int zbd;
    private ProtoConfig zbe;
    private double zbf;
    private boolean zbg;

    static {
        GeneratedMessageBase.registerDefaultInstance(RatioMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageBase message) {
        switch (method) {
            case 1: {
                return (byte) 1;
            }
            
            case 3: {
                Object[] args2 = new Object[] {"", "", "", ""};
                return new MessageInfo(DEFAULT_INSTANCE, "", args2);
            }
            
            case 4: {
                return new RatioMessage();
            }
            
            case 5: {
                return new LiteDefaultInstance(DEFAULT_INSTANCE);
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
