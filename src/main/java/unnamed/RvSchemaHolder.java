/*
 * Singleton ErrorHandler whose handle always throws InterpreterHelpers' ClassCastException for the
 * first argument. Loading the class runs a one-level StatusUtils ProtoField map build.
 */
package unnamed;

public final class RvSchemaHolder implements ErrorHandler {
    public static final RvSchemaHolder INSTANCE = new RvSchemaHolder();

    @Override
    public final void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)));
    }
}
