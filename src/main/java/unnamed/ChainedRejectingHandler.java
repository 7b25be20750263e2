/*
 * A singleton ErrorHandler whose reject always throws the exception that
 * InterpreterHelpers.newClassCastException builds from the first argument; the second argument is
 * ignored.
 */
package unnamed;

public final class ChainedRejectingHandler implements ErrorHandler {
    public static final ChainedRejectingHandler INSTANCE = new ChainedRejectingHandler();

    static {
        // Runs once at class load: FieldInfo(1) is wrapped in alternating annotate and withTag
        // calls for tags 2 through 7, then completed, and the result is not kept.
        StatusUtils.complete(StatusUtils.annotate(ProtoField.class,
                StatusUtils.withTag(StatusUtils.annotate(ProtoField.class,
                StatusUtils.withTag(StatusUtils.annotate(ProtoField.class,
                StatusUtils.withTag(StatusUtils.annotate(ProtoField.class,
                StatusUtils.withTag(StatusUtils.annotate(ProtoField.class,
                StatusUtils.withTag(StatusUtils.annotate(ProtoField.class,
                StatusUtils.withTag(StatusUtils.annotate(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void reject(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
