/*
 * Object encoder whose encode throws, for every input, the exception
 * InterpreterHelpers.newClassCastException builds from the value. Class initialization registers
 * one nested chain of StatusUtils calls.
 */
package unnamed;

public final class ErrorThrowingEncoder implements ErrorHandler {
    public static final ErrorThrowingEncoder INSTANCE = new ErrorThrowingEncoder();

    @Override
    public final void encode(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        Class<ProtoField> level1Type = ProtoField.class;
        Class<ProtoField> level2Type = ProtoField.class;
        Class<ProtoField> level3Type = ProtoField.class;
        Class<ProtoField> level4Type = ProtoField.class;
        // Built inside out: forType wraps TagInfo(1), then each later forType wraps the previous
        // result after withTag gives it 2, 3, 4 and finally 5.
        StatusUtils.register(StatusUtils.forType(ProtoField.class,
                StatusUtils.withTag(StatusUtils.forType(level4Type, StatusUtils.withTag(StatusUtils.forType(level3Type, StatusUtils.withTag(StatusUtils.forType(level2Type, StatusUtils.withTag(StatusUtils.forType(level1Type, new TagInfo(1)), 2)), 3)), 4)), 5)));
    }
}
