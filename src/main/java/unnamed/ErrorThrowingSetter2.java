/*
 * Singleton ErrorHandler whose handle call throws the exception that
 * InterpreterHelpers.newClassCastException builds from the value. At class load, its static block
 * wraps FieldInfo(1) in nested ProtoField singleton maps, passing levels 2 and 3 through
 * buildPfAndCopy, then through copyAsUnmodifiable.
 */
package unnamed;

public final class ErrorThrowingSetter2 implements ErrorHandler {
    public static final ErrorThrowingSetter2 INSTANCE = new ErrorThrowingSetter2();

    static
    {
        Class<ProtoField> mapFieldSchemaLite_MessageAdapter = ProtoField.class;
        Class<ProtoField> mapFieldSchemaLite_ImmutableMessageAdapter = ProtoField.class;
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(mapFieldSchemaLite_ImmutableMessageAdapter, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(mapFieldSchemaLite_MessageAdapter, new FieldInfo(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object value, Object context) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
