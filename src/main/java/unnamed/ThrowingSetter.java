/*
 * Singleton ErrorHandler whose reject always throws a ClassCastException built from its first
 * argument. The static block nests ProtoField maps from FieldInfo(1) with arguments 2 and 3 and
 * does not keep the result.
 */
package unnamed;

public final class ThrowingSetter implements ErrorHandler {
    public static final ThrowingSetter INSTANCE;

    static {
        final ThrowingSetter throwingSetter = new ThrowingSetter();
        INSTANCE = throwingSetter;
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
