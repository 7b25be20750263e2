/*
 * ErrorHandler that turns any value into a thrown ClassCastException, so handle cannot complete
 * normally and the context is never read. Loading the class runs the nested StatusUtils map
 * builders.
 */
package unnamed;

public final class ThrowingConsumer3 implements ErrorHandler {
    public static final ThrowingConsumer3 INSTANCE = new ThrowingConsumer3();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
