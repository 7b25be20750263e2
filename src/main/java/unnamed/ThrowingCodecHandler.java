/*
 * Error handler that always throws InterpreterHelpers' ClassCastException for its first argument.
 * At class load, StatusUtils gets FieldMeta entries nested three deep, numbered 1 to 3 from inside
 * out.
 */
package unnamed;

public final class ThrowingCodecHandler implements ErrorHandler {
    public static final ThrowingCodecHandler INSTANCE = new ThrowingCodecHandler();

    static {
        StatusUtils.build(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new FieldMetaInfo(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
