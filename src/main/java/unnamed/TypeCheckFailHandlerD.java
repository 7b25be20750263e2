/*
 * Singleton ErrorHandler that throws InterpreterHelpers' ClassCastException for its first
 * argument.
 */
package unnamed;

public final class TypeCheckFailHandlerD implements ErrorHandler {
    public static final TypeCheckFailHandlerD INSTANCE = new TypeCheckFailHandlerD();

    @Override
    public void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        // At class load, builds two singletonMapOfPf levels around FieldInfo(1), with one
        // buildPfAndCopy step numbered 2, and drops the result.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                new FieldInfo(1)), 2)));
    }
}
