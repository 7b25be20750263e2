/*
 * Error handler with one shared instance whose handle never returns normally. Its class
 * initializer builds a nine-level nested field structure through StatusUtils.
 */
package unnamed;

public final class ThrowingHandler2 implements ErrorHandler {
    public static final ThrowingHandler2 INSTANCE;

    @Override public final void handle(final Object moduleId, final Object error) {
        throw InterpreterHelpers.newClassCastException(moduleId);
    }

    static {
        INSTANCE=new ThrowingHandler2();
        // Evaluated innermost first: FieldInfo(1) is wrapped, then each buildFieldAndCopy adds 2
        // through 9 outward. INSTANCE is already set by now, but an exception here fails class
        // initialization.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,StatusUtils.buildFieldAndCopy(StatusUtils.singletonMapOfField(ProtoField.class,new FieldInfo(1)),2)),3)),4)),5)),6)),7)),8)),9)));
    }
}
