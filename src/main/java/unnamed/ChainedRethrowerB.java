/*
 * Shared stateless handler whose rethrow never returns: it throws the Throwable
 * InterpreterHelpers.newClassCastException makes from value and ignores other.
 */
package unnamed;

public final class ChainedRethrowerB implements ErrorHandler {
    public static final ChainedRethrowerB INSTANCE = new ChainedRethrowerB();

    static {
        // Runs once when the class initializes, after INSTANCE exists; the two inner maps go
        // through withDepth 2 and then 3.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(MessageProto.class,
                StatusUtils.withDepth(StatusUtils.singletonMapOfPf(MessageProto.class,
                        StatusUtils.withDepth(StatusUtils.singletonMapOfPf(MessageProto.class, new FieldInfo(1)), 2)), 3)));
    }

    @Override // unnamed.ErrorHandler
    public final void rethrow(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
