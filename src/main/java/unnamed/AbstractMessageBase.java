/*
 * Base message class that passes zero and null to its parent; NO_FLAGS is zero.
 */
package unnamed;

public abstract class AbstractMessageBase extends TransactionBinder implements MessageOptions {
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
    }

    protected AbstractMessageBase() {
        super(0, null);
    }

}
