/*
 * Message type holding a ViewList, a ByteSequence and a bit field. Its default instance is
 * registered with GeneratedMessageBase at class load. dynamicMethod serves numbered requests from
 * the base class with instances, a ProtoBuilder or metadata.
 */
package unnamed;

public final class ProtoConfigB extends GeneratedMessageBase
{
    private static final ProtoConfigB DEFAULT_INSTANCE;
    private int bitField;
    private ViewList threshold;
    private ByteSequence level;
    
    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoConfigB.class, DEFAULT_INSTANCE = new ProtoConfigB());
    }
    
    public ProtoConfigB() {
        // Both fields start at shared EMPTY constants rather than null.
        this.threshold = ByteStrings.EMPTY;
        this.level = ByteSequence.EMPTY;
    }
    
    @Override
    public final Object dynamicMethod(int n, final GeneratedMessageBase message) {
        // After the shift by one: 1 gives the byte 1, 3 the metadata, 4 a new instance, 5 a
        // ProtoBuilder over the default, 6 the default, and anything else null.
        switch (n - 1) {
            default: {
                return null;
            }
            case 4: {
                return new ProtoBuilder(ProtoConfigB.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoConfigB();
            }
            case 2: {
                n = 3;
                // One metadata slot per declared field, three in this type.
                final Object[] array = new Object[n];
                int n2 = 0;
                while (true) {
                    final Object[] array2 = array;
                    if (n2 >= n) {
                        break;
                    }
                    array2[n2] = "";
                    ++n2;
                }
                return new MessageInfo(DEFAULT_INSTANCE, "", array);
            }
            case 0: {
                return (byte)1;
            }
            case 5: {
                return ProtoConfigB.DEFAULT_INSTANCE;
            }
        }
    }
}
