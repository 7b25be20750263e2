/*
 * Stateless ErrorHandler singleton whose handle call always ends by throwing the exception built
 * from its first argument; the second argument is not read.
 */
package unnamed;

public final class ThrowingHandlerFive implements ErrorHandler {

    public static final ThrowingHandlerFive INSTANCE = new ThrowingHandlerFive();

    @Override
    public final void handle(Object arg, Object arg1) {
        throw InterpreterHelpers.newClassCastException(arg);
    }

    static {
        // Runs once at class initialization, after INSTANCE is set: the innermost call wraps
        // FieldInfo(1), and each enclosing buildPfAndCopy layer applies the next integer, 2
        // through 7.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }
}
