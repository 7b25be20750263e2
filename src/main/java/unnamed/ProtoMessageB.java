/*
 * Message type holding two strings, a float, an int and a bit field. Its default instance is
 * registered with GeneratedMessageBase at class load. dynamicMethod answers numbered requests from
 * the base class with instances, a ProtoBuilder or metadata.
 */
package unnamed;

public final class ProtoMessageB extends GeneratedMessageBase
{
    private static final ProtoMessageB DEFAULT_INSTANCE;
    private int bitField;
    private String label;
    private String tag;
    private float ratio;
    private int count;
    
    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessageB.class, DEFAULT_INSTANCE = new ProtoMessageB());
    }
    
    public ProtoMessageB() {
        // Both strings start empty rather than null, so readers get a non-null value from a fresh
        // message.
        this.label = "";
        this.tag = "";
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
                return new ProtoBuilder(ProtoMessageB.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessageB();
            }
            case 2: {
                n = 5;
                // One metadata slot per declared field, five in this type.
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
                return ProtoMessageB.DEFAULT_INSTANCE;
            }
        }
    }
}
