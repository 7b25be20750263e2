package unnamed;

/**
 * The static block builds one unnested map and discards it. rethrow always throws a
 * ClassCastException.
 */
public final class SimpleRethrowerC implements ErrorHandler {
    public static final SimpleRethrowerC INSTANCE = new SimpleRethrowerC();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(MessageProto.class, new FieldInfo(1)));
    }

    @Override // unnamed.ErrorHandler
    public final void rethrow(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
