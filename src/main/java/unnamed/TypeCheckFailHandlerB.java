/*
 * Singleton ErrorHandler; handle throws the ClassCastException that InterpreterHelpers makes from
 * the first argument, and the second argument is unused.
 */
package unnamed;

public final class TypeCheckFailHandlerB implements ErrorHandler {
    public static final TypeCheckFailHandlerB INSTANCE = new TypeCheckFailHandlerB();

    @Override
    public void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        // At class load, builds three nested singletonMapOfPf levels around FieldInfo(1), numbered
        // 2 and 3 by buildPfAndCopy, and drops the unmodifiable copy.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                new FieldInfo(1)), 2)), 3)));
    }
}
