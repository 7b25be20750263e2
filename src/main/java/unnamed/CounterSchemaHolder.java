/*
 * Singleton ErrorHandler whose handle always throws the ClassCastException that InterpreterHelpers
 * builds from the first argument, ignoring the second. Loading the class runs a two-level
 * StatusUtils ProtoField map build.
 */
package unnamed;

public final class CounterSchemaHolder implements ErrorHandler {
    public static final CounterSchemaHolder INSTANCE = new CounterSchemaHolder();

    @Override
    public final void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)));
    }
}
