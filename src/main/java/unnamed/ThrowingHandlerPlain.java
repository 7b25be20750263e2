/*
 * Handler that never returns normally from handle; its initializer wraps FieldInfo(1) in a single
 * field map and copy step.
 */
package unnamed;

public final class ThrowingHandlerPlain implements ErrorHandler {
    public static final ThrowingHandlerPlain INSTANCE;

    @Override public final void handle(Object moduleId, final Object error) {
        throw InterpreterHelpers.newClassCastException(moduleId);
    }

    static {
        INSTANCE=new ThrowingHandlerPlain();
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfField(ProtoField.class,new FieldInfo(1)));
    }
}
