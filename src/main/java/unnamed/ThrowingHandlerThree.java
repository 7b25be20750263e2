/*
 * Stateless ErrorHandler singleton; handle throws the exception built from its first argument.
 */
package unnamed;

public final class ThrowingHandlerThree implements ErrorHandler {

    public static final ThrowingHandlerThree INSTANCE = new ThrowingHandlerThree();

    @Override
    public final void handle(Object arg, Object arg1) {
        throw InterpreterHelpers.newClassCastException(arg);
    }

    static {
        // At class initialization FieldInfo(1) is wrapped innermost, then buildPfAndCopy layers
        // apply 2 and 3.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)));
    }
}
