/*
 * ErrorHandler singleton whose onFailure ignores its second argument and always throws
 * InterpreterHelpers.newClassCastException built from the first. A StatusUtils check runs once at
 * class load.
 */
package unnamed;

public final class FailFastCallback implements ErrorHandler {

    public static final FailFastCallback instance = new FailFastCallback();

    static {
        StatusUtils.verify(StatusUtils.wrap(FieldMeta.class, StatusUtils.withLevel(StatusUtils.wrap(FieldMeta.class, StatusUtils.withLevel(StatusUtils.wrap(FieldMeta.class, new IntArgFactory(1)), 2)), 3)));
    }

    @Override
    public final void onFailure(Object anonymous0, Object anonymous1) {
        throw InterpreterHelpers.newClassCastException(anonymous0);
    }
}
