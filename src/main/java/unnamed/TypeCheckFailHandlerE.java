/*
 * Shared ErrorHandler whose handle throws InterpreterHelpers' ClassCastException for its first
 * argument.
 */
package unnamed;

public final class TypeCheckFailHandlerE implements ErrorHandler {
    public static final TypeCheckFailHandlerE INSTANCE = new TypeCheckFailHandlerE();

    @Override
    public void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        // Class-load work: two singletonMapOfPf levels around FieldInfo(1), joined by
        // buildPfAndCopy with 2; the unmodifiable copy is not kept.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                new FieldInfo(1)), 2)));
    }
}
