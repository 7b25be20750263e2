package unnamed;

public final class ProtoMessageB extends q81
{
    private static final ProtoMessageB DEFAULT_INSTANCE;
    private int bitField;
    private String label;
    private String tag;
    private float ratio;
    private int count;
    
    static {
        q81.d(ProtoMessageB.class, DEFAULT_INSTANCE = new ProtoMessageB());
    }
    
    public ProtoMessageB() {
        this.label = "";
        this.tag = "";
    }
    
    @Override
    public final Object i(int n, final q81 message) {
        switch (n - 1) {
            default: {
                return null;
            }
            case 4: {
                return new ProtoWrapperB(ProtoMessageB.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessageB();
            }
            case 2: {
                n = 5;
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
                return new n91(DEFAULT_INSTANCE, "", array);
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
