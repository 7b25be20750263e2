package unnamed;

public final class ProtoConfigB extends q81
{
    private static final ProtoConfigB DEFAULT_INSTANCE;
    private int bitField;
    private t81 threshold;
    private b81 level;
    
    static {
        q81.d(ProtoConfigB.class, DEFAULT_INSTANCE = new ProtoConfigB());
    }
    
    public ProtoConfigB() {
        this.threshold = i81.J;
        this.level = b81.H;
    }
    
    @Override
    public final Object i(int n, final q81 message) {
        switch (n - 1) {
            default: {
                return null;
            }
            case 4: {
                return new ProtoWrapperC(ProtoConfigB.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoConfigB();
            }
            case 2: {
                n = 3;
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
                return ProtoConfigB.DEFAULT_INSTANCE;
            }
        }
    }
}
