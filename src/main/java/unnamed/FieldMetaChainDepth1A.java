/*
 * ErrorHandler singleton whose handle never returns normally; it throws what newClassCastException
 * gives for o.
 */
package unnamed;

public final class FieldMetaChainDepth1A implements ErrorHandler {
    public static final FieldMetaChainDepth1A instance = new FieldMetaChainDepth1A();

    @Override
    public final void handle(Object o,Object meta) {
        throw InterpreterHelpers.newClassCastException(o);
    }
    static {
        // At class initialization, wraps a FieldMeta.class map holding IntArgFactory(1) once,
        // through buildOneAndCopy with 2.
        StatusUtils.copyAsUnmodifiable(
                StatusUtils.singletonMapOf(
                        FieldMeta.class,
                        StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,new IntArgFactory(1)),2)
                )
        );
    }


}
