/*
 * Shared BiAction whose handleFailure throws InterpreterHelpers.newClassCastException built from
 * the first argument and ignores the second.
 */
package unnamed;

public final class ErrorRegistrar implements BiAction {
    public static final ErrorRegistrar INSTANCE = new ErrorRegistrar();

    static {
        // The innermost call starts from FieldInfo(1), each outer buildPfAndCopy takes the inner
        // map plus the next number up to 7, and the final copy is not stored.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void handleFailure(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
