/*
 * Shared stateless handler: rethrow ignores its second argument and always throws what
 * InterpreterHelpers.newClassCastException builds from the first.
 */
package unnamed;

public final class ChainedRethrowerA implements ErrorHandler {
    public static final ChainedRethrowerA INSTANCE = new ChainedRethrowerA();

    static {
        // Runs once at class initialization, after INSTANCE is set; the inner maps pass through
        // withDepth 2, then 3.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(MessageProto.class,
                StatusUtils.withDepth(StatusUtils.singletonMapOfPf(MessageProto.class,
                        StatusUtils.withDepth(StatusUtils.singletonMapOfPf(MessageProto.class, new FieldInfo(1)), 2)), 3)));
    }

    @Override // unnamed.ErrorHandler
    public final void rethrow(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
