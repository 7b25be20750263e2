/*
 * A singleton ErrorHandler whose reject always throws what newClassCastException builds from the
 * first argument.
 */
package unnamed;

public final class RejectingHandler implements ErrorHandler {
    public static final RejectingHandler INSTANCE = new RejectingHandler();

    static {
        // Class-load setup: FieldInfo(1) is wrapped for tags 2 and 3, and the result is discarded.
        StatusUtils.complete(StatusUtils.annotate(ProtoField.class, StatusUtils.withTag(StatusUtils.annotate(ProtoField.class, StatusUtils.withTag(StatusUtils.annotate(ProtoField.class, new FieldInfo(1)), 2)), 3)));
    }

    @Override
    public final void reject(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
