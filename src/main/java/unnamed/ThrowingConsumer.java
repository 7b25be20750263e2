/*
 * Singleton ErrorHandler with the same behaviour as FailingConsumer: each accept throws the
 * exception InterpreterHelpers.newClassCastException builds from the first argument. Its static
 * initializer nests the StatusUtils calls four levels deep instead of three.
 */
package unnamed;

public final class ThrowingConsumer implements ErrorHandler {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)), 4)));
    }

    @Override // unnamed.ErrorHandler
    public final void accept(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
