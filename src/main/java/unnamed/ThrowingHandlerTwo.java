/*
 * Stateless ErrorHandler singleton whose handle never returns normally, throwing the exception
 * InterpreterHelpers builds from the first argument; the second argument is not read.
 */
package unnamed;

public final class ThrowingHandlerTwo implements ErrorHandler {

    public static final ThrowingHandlerTwo INSTANCE = new ThrowingHandlerTwo();

    @Override
    public final void handle(Object arg, Object arg1) {
        throw InterpreterHelpers.newClassCastException(arg);
    }

    static {
        // Runs once when the class initializes: IntArgFactory(1) is wrapped innermost and each
        // enclosing buildOneAndCopy layer applies the next integer, 2 through 7.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }
}
