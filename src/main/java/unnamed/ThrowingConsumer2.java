/*
 * Singleton ErrorHandler whose reject always throws the ClassCastException built from its first
 * argument. The static block builds nested FieldMeta maps from IntArgFactory(1), wrapping with
 * arguments 2, 3 and 4, and does not keep the copied result.
 */
package unnamed;

public final class ThrowingConsumer2 implements ErrorHandler {
    public static final ThrowingConsumer2 INSTANCE;

    static {
        final ThrowingConsumer2 throwingConsumer2 = new ThrowingConsumer2();
        INSTANCE = throwingConsumer2;
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)), 4)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
