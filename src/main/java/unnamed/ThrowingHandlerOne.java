/*
 * Stateless ErrorHandler singleton whose handle never returns normally: it throws the exception
 * InterpreterHelpers builds from the first argument.
 */
package unnamed;

public final class ThrowingHandlerOne implements ErrorHandler {

    public static final ThrowingHandlerOne INSTANCE = new ThrowingHandlerOne();

    @Override
    public final void handle(Object arg, Object arg1) {
        throw InterpreterHelpers.newClassCastException(arg);
    }

    static {
        // Evaluated innermost first at class initialization: IntArgFactory(1) is wrapped, then
        // each buildOneAndCopy layer applies 2, 3, 4 and 5.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,
                StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)), 4)), 5)));
    }
}
