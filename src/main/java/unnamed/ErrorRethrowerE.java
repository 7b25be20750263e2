/*
 * Stateless ErrorHandler singleton whose accept always throws the exception InterpreterHelpers
 * builds from the first argument; loading the class registers a five-level descriptor chain.
 */
package unnamed;

public final class ErrorRethrowerE implements ErrorHandler {
    public static final ErrorRethrowerE INSTANCE = new ErrorRethrowerE();

    @Override
    public final void accept(Object _this, Object _that) {
        throw InterpreterHelpers.newClassCastException(_this);
    }

    static {
        // Starts from FieldInfo(1) and wraps it for ProtoField, tagging each level with indexes 2
        // through 5 going outward; the result is registered once.
        StatusUtils.register(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, StatusUtils.withIndex(StatusUtils.wrap(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)), 5)));
    }
}
