/*
 * An ErrorHandler singleton whose accept always throws the ClassCastException that
 * InterpreterHelpers builds for the value.
 */
package unnamed;

public final class ThrowingHandlerA implements ErrorHandler {

    public static final ThrowingHandlerA INSTANCE = new ThrowingHandlerA();

    static {
        // Builds a three-level nested map at class load and keeps no reference to it.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)));
    }

    // Every value is rejected.
    @Override
    public final void accept(Object value, Object output) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
