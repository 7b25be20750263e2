/*
 * Stateless ErrorHandler singleton whose accept never returns: it throws whatever
 * InterpreterHelpers.newClassCastException builds from the first argument. Loading the class also
 * registers one nested descriptor chain with StatusUtils.
 */
package unnamed;

public final class ErrorRethrowerA implements ErrorHandler {
    public static final ErrorRethrowerA INSTANCE = new ErrorRethrowerA();

    @Override
    public final void accept(Object _this, Object _that) {
        throw InterpreterHelpers.newClassCastException(_this);
    }

    static {
        // Built from the inside out: FieldInfo(1) is wrapped for ProtoField, then each outer level
        // tags the previous one with indexes 2 through 8 and wraps it again; the result is
        // registered once.
        StatusUtils.register(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)));
    }
}
