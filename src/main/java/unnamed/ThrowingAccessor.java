/*
 * Singleton ErrorHandler whose reject always throws the ClassCastException built by
 * InterpreterHelpers.newClassCastException from the first argument. The static block builds nested
 * ProtoField maps from FieldInfo(1), wrapping with arguments 2, 3 and 4, and does not keep the
 * result.
 */
package unnamed;

public final class ThrowingAccessor implements ErrorHandler {
    public static final ThrowingAccessor INSTANCE;

    static {
        final ThrowingAccessor throwingAccessor = new ThrowingAccessor();
        INSTANCE = throwingAccessor;
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)));
    }

    @Override
    public final void reject(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
