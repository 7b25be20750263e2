/*
 * Stateless ErrorHandler singleton; handle throws the exception built from its first argument, and
 * class initialization nests a FieldInfo(1) map under one buildPfAndCopy layer with 2.
 */
package unnamed;

public final class ThrowingHandlerFour implements ErrorHandler {

    public static final ThrowingHandlerFour INSTANCE = new ThrowingHandlerFour();

    @Override
    public final void handle(Object arg, Object arg1) {
        throw InterpreterHelpers.newClassCastException(arg);
    }

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)));
    }
}
