/*
 * Shared BiAction whose handleFailure throws InterpreterHelpers.newClassCastException built from
 * the first argument; its static block nests two FieldMeta-keyed levels, 1 and 2, and stores
 * nothing.
 */
package unnamed;

public final class TypeRegistrar implements BiAction {
    public static final TypeRegistrar INSTANCE = new TypeRegistrar();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)));
    }

    @Override
    public final void handleFailure(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
