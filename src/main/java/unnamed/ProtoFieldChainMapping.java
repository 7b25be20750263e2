/*
 * Singleton ErrorHandler whose static initializer wraps new FieldInfo(1) alternately in
 * bindFieldIndex, with indices 2, 3 and 4, and bindFieldClass(ProtoField.class). The outermost
 * result goes to retain.
 */
package unnamed;

public final class ProtoFieldChainMapping implements ErrorHandler {
    public static final ProtoFieldChainMapping INSTANCE = new ProtoFieldChainMapping();

    @Override
    public final void fail(Object obj, Object obj2) {
        // Always throws, using only the first argument.
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        // Builds the four-level nested mapping chain for ProtoField and registers it
        StatusUtils.retain(StatusUtils.bindFieldClass(ProtoField.class, StatusUtils.bindFieldIndex(StatusUtils.bindFieldClass(ProtoField.class, StatusUtils.bindFieldIndex(StatusUtils.bindFieldClass(ProtoField.class, StatusUtils.bindFieldIndex(StatusUtils.bindFieldClass(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)));
    }
}
