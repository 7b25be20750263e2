/*
 * Singleton ErrorHandler whose accept always throws, built from the first argument by
 * InterpreterHelpers; a three-level chain is registered at class load.
 */
package unnamed;

public final class ErrorRethrowerF implements ErrorHandler {
    public static final ErrorRethrowerF INSTANCE = new ErrorRethrowerF();

    @Override
    public final void accept(Object _this, Object _that) {
        throw InterpreterHelpers.newClassCastException(_this);
    }

    static {
        // FieldInfo(1) is wrapped and tagged with indexes 2 and then 3 before the single
        // registration.
        StatusUtils.register(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, new FieldInfo(1)), 2)), 3)));
    }
}
