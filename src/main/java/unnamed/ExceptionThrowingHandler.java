/*
 * A singleton ErrorHandler whose handle always throws what newClassCastException builds from arg;
 * sink is ignored.
 */
package unnamed;

public final class ExceptionThrowingHandler implements ErrorHandler {
    public static final ExceptionThrowingHandler INSTANCE = new ExceptionThrowingHandler();

    @Override
    public final void handle(Object arg, Object sink) {
        throw InterpreterHelpers.newClassCastException(arg);
    }

    static {
        // Runs once when the class loads, nesting four singletonMapOfPf calls around a
        // ClassHandler; the result is discarded.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new ClassHandler(1)), 2)), 3)), 4)));
    }
}
