/*
 * ErrorHandler singleton whose handle never returns normally; it throws what
 * InterpreterHelpers.newClassCastException gives for o.
 */
package unnamed;

public final class FieldMetaChainDepth10 implements ErrorHandler {
    public static final FieldMetaChainDepth10 instance = new FieldMetaChainDepth10();

    @Override
    public final void handle(Object o,Object meta) {
        throw InterpreterHelpers.newClassCastException(o);
    }
    static {
        // Runs once at class initialization and builds nine nested levels. The innermost map pairs
        // FieldMeta.class with IntArgFactory(1), and each buildOneAndCopy wraps the previous map
        // under FieldMeta.class, taking 2 up to 10 from the inside out.
        StatusUtils.copyAsUnmodifiable(
                StatusUtils.singletonMapOf(
                        FieldMeta.class,
                        StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class,new IntArgFactory(1)),2)),3)),4)),5)),6)),7)),8)),9)),
                                10
                        )
                )
        );
    }


}
