/*
 * ErrorHandler singleton whose handle never returns normally; it throws what newClassCastException
 * gives for o.
 */
package unnamed;

public final class FieldMetaChainDepth2C implements ErrorHandler {
    public static final FieldMetaChainDepth2C instance = new FieldMetaChainDepth2C();

    @Override
    public final void handle(Object o,Object meta) {
        throw InterpreterHelpers.newClassCastException(o);
    }
    static {
        // At class initialization, builds two nested levels around a FieldMeta.class map holding
        // IntArgFactory(1), passing 2 and then 3 to buildOneAndCopy.
        StatusUtils.copyAsUnmodifiable(
                StatusUtils.singletonMapOf(
                        FieldMeta.class,
                        StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,new IntArgFactory(1)),2)),3)
                )
        );
    }


}
