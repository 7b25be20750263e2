/*
 * Shared BiAction whose handleFailure throws InterpreterHelpers.newClassCastException built from
 * the first argument; at class load it nests three ProtoField-keyed levels, numbered 1 to 3, and
 * keeps no result.
 */
package unnamed;

public final class WrapperRegistrar implements BiAction {
    public static final WrapperRegistrar INSTANCE = new WrapperRegistrar();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)));
    }

    @Override
    public final void handleFailure(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
