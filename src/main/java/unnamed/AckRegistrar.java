/*
 * Shared BiAction whose handleFailure throws InterpreterHelpers.newClassCastException built from
 * the first argument and ignores the second; its static block nests four FieldMeta-keyed levels,
 * numbered 1 to 4, and stores nothing.
 */
package unnamed;

public final class AckRegistrar implements BiAction {
    public static final AckRegistrar INSTANCE = new AckRegistrar();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handleFailure(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
