package unnamed;

public final class ProtoFieldPairMapping implements ErrorHandler {
    /**
     * Class initialization registers the chain, with index 2 outermost and 1 innermost.
     */
    public static final ProtoFieldPairMapping INSTANCE = new ProtoFieldPairMapping();

    @Override
    public final void fail(Object obj, Object obj2) {
        // Always throws a ClassCastException for the first argument.
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        // Builds the two-level nested mapping chain for ProtoField and registers it
        StatusUtils.retain(StatusUtils.bindFieldClass(ProtoField.class, StatusUtils.bindFieldIndex(StatusUtils.bindFieldClass(ProtoField.class, new FieldInfo(1)), 2)));
    }
}
