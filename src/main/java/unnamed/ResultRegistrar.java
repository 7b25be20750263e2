/*
 * Shared BiAction whose handleFailure throws InterpreterHelpers.newClassCastException built from
 * the first argument and ignores the second.
 */
package unnamed;

public final class ResultRegistrar implements BiAction {
    public static final ResultRegistrar INSTANCE = new ResultRegistrar();

    static {
        // Starting from FieldInfo(1), each outer buildPfAndCopy takes the inner map and the next
        // number up to 6, and the final copy is discarded.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void handleFailure(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
