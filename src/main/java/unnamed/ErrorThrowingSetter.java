/*
 * Singleton ErrorHandler whose handle call throws the exception that
 * InterpreterHelpers.newClassCastException builds from the value. At class load, its static block
 * wraps FieldInfo(1) in nested ProtoField singleton maps, passing levels 2, 3 and 4 through
 * buildPfAndCopy, then through copyAsUnmodifiable.
 */
package unnamed;

public final class ErrorThrowingSetter implements ErrorHandler {
    public static final ErrorThrowingSetter INSTANCE = new ErrorThrowingSetter();

    static
    {
        Class<ProtoField> mapFieldSchemaLite_Builder = ProtoField.class;
        Class<ProtoField> mapFieldLite = ProtoField.class;
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(mapFieldLite, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(mapFieldSchemaLite_Builder, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
