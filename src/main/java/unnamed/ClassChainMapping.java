/*
 * Registers a FieldMeta mapping chain once, when the class initializes, for example on first
 * access to INSTANCE. The chain starts from new IntArgFactory(1) and is wrapped alternately in
 * bindIndex, with indices 2 through 12 rising outward, and bindClass(FieldMeta.class). The
 * outermost result goes to retain.
 */
package unnamed;

public final class ClassChainMapping implements ErrorHandler {
    public static final ClassChainMapping INSTANCE = new ClassChainMapping();

    @Override
    public final void fail(Object obj, Object obj2) {
        // The second argument is ignored; this always throws the exception the helper builds from
        // the first.
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        // Builds the twelve-level nested mapping chain for FieldMeta and registers it
        StatusUtils.retain(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, StatusUtils.bindIndex(StatusUtils.bindClass(FieldMeta.class, new IntArgFactory(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)), 12)));
    }
}
