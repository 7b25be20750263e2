/*
 * ErrorHandler singleton whose handle never returns normally; it throws what newClassCastException
 * gives for o.
 */
package unnamed;

public final class FieldMetaChainDepth5 implements ErrorHandler {
    public static final FieldMetaChainDepth5 instance = new FieldMetaChainDepth5();

    @Override
    public final void handle(Object o,Object meta) {
        throw InterpreterHelpers.newClassCastException(o);
    }
    static {
        // At class initialization, builds four nested levels around a FieldMeta.class map holding
        // IntArgFactory(1). Each buildOneAndCopy wraps the previous map under FieldMeta.class,
        // taking 2 through 5 from the inside out.
        StatusUtils.copyAsUnmodifiable(
                StatusUtils.singletonMapOf(
                        FieldMeta.class,
                        StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,new IntArgFactory(1)),2)),3)),4)),5)
                )
        );
    }


}
