/*
 * Message type holding a float, a ByteSequence and a bit field. Its single default instance is
 * created and registered with GeneratedMessageBase when the class loads. dynamicMethod answers
 * numbered requests from the base class with that instance, a new instance, a ProtoWrapper or
 * message metadata.
 */
package unnamed;

public final class ProtoConfigA extends GeneratedMessageBase
{
    private static final ProtoConfigA DEFAULT_INSTANCE;
    private int bitField;
    private float scale;
    private ByteSequence mode;
    
    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoConfigA.class, DEFAULT_INSTANCE = new ProtoConfigA());
    }
    
    public ProtoConfigA() {
        this.mode = ByteSequence.EMPTY;
    }
    
    @Override
    public final Object dynamicMethod(int n, final GeneratedMessageBase message) {
        // The selector is shifted down by one. So 1 gives the byte 1, 3 the metadata, 4 a new
        // instance, 5 a ProtoWrapper around the default, 6 the default itself, and any other value
        // null.
        switch (n - 1) {
            default: {
                return null;
            }
            case 4: {
                return new ProtoWrapper(ProtoConfigA.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoConfigA();
            }
            case 2: {
                n = 3;
                // The metadata array gets one slot per declared field, three here.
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
                return ProtoConfigA.DEFAULT_INSTANCE;
            }
        }
    }
}
