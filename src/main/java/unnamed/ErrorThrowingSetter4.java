/*
 * Singleton ErrorHandler that throws newClassCastException(value) on each handle call. At class
 * load it builds a single-level unmodifiable ProtoField map around FieldInfo(1).
 */
package unnamed;

public final class ErrorThrowingSetter4 implements ErrorHandler {
    public static final ErrorThrowingSetter4 INSTANCE = new ErrorThrowingSetter4();

    static
    {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
