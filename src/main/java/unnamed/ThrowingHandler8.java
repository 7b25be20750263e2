/*
 * handle unconditionally throws the ClassCastException made from its first argument and ignores
 * the second.
 */
package unnamed;

public final class ThrowingHandler8 implements ErrorHandler {
    /**
     * This is the shared singleton. Each call on it throws, so it holds no state.
     */
    public static final ThrowingHandler8 INSTANCE = new ThrowingHandler8();

    // Evaluated only for its side effects; the result is discarded.
    static {
        Class<FieldTag> tagClass = FieldTag.class;
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldTag.class,
                StatusUtils.withSize(StatusUtils.singletonMapOf(tagClass, new FieldInfo(1)), 2)));
    }

    @Override
    public final void handle(Object first, Object second) {
        throw InterpreterHelpers.newClassCastException(first);
    }
}
