/*
 * Singleton ErrorHandler whose accept always throws whatever
 * InterpreterHelpers.newClassCastException builds from the first argument and ignores the second.
 * Its static initializer runs a three-level chain of nested StatusUtils calls when the class
 * loads.
 */
package unnamed;

public final class FailingConsumer implements ErrorHandler {
    public static final FailingConsumer INSTANCE = new FailingConsumer();

    @Override
    public final void accept(Object obj, Object v) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        StatusUtils.copyAsUnmodifiable(
                StatusUtils.singletonMapOf(FieldMeta.class,
                        StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3))
        );
    }
}
