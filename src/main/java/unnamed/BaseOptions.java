/*
 * Abstract base that builds its TransactionBinder part with 0 and null.
 */
package unnamed;

public abstract class BaseOptions extends TransactionBinder implements Keyed
{
    public static final int NO_FLAGS;
    
    protected BaseOptions() {
        super(0, null);
    }
    
    static {
        NO_FLAGS = 0;
    }
}
