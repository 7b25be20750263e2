/*
 * Same handler shape as ThrowingHandler2, but its initializer nests only three levels, passing 2
 * and 3.
 */
package unnamed;

public final class ThrowingHandlerBasic implements ErrorHandler {
    public static final ThrowingHandlerBasic INSTANCE;

    @Override public final void handle(final Object moduleId, final Object error) {
        throw InterpreterHelpers.newClassCastException(moduleId);
    }

    static {
        // Assigned to INSTANCE before the StatusUtils chain runs; a throw from that chain fails
        // class initialization.
        ThrowingHandlerBasic shapeMessage = new ThrowingHandlerBasic();
        INSTANCE=shapeMessage;
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,new FieldInfo(1)),2)),3)));
    }
}
