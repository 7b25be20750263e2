/*
 * A singleton ErrorHandler whose handle always throws what newClassCastException builds from arg;
 * sink is ignored.
 */
package unnamed;

public final class ExceptionThrowingAccessor implements ErrorHandler {
    public static final ExceptionThrowingAccessor INSTANCE = new ExceptionThrowingAccessor();

    @Override
    public final void handle(Object arg, Object sink) {
        throw InterpreterHelpers.newClassCastException(arg);
    }

    static {
        // Runs once when the class loads; the built value is discarded.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)));
    }
}
