/*
 * Handler whose handle never returns normally, throwing what newClassCastException builds from
 * moduleId and ignoring error. One instance is created at class initialization.
 */
package unnamed;

public final class ThrowingHandlerLite implements ErrorHandler {
    public static final ThrowingHandlerLite INSTANCE;

    @Override public final void handle(Object moduleId, final Object error) {
        throw InterpreterHelpers.newClassCastException(moduleId);
    }

    static {
        INSTANCE=new ThrowingHandlerLite();
        // Three levels deep, identical to the chain in ThrowingHandlerBasic.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,new FieldInfo(1)),2)),3)));
    }
}
