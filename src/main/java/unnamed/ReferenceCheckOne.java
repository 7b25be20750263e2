/*
 * Provides one shared BiAction whose fail throws what InterpreterHelpers.newClassCastException
 * builds from the first argument, ignoring the second. Class loading also builds four nested
 * FieldMeta maps, tagged 2 to 4, around IntArgFactory(1).
 */
package unnamed;

public final class ReferenceCheckOne implements BiAction {
    public static final ReferenceCheckOne INSTANCE = new ReferenceCheckOne();

    static {
        // The result is not kept.
        StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.withTag(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.withTag(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.withTag(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)), 3)), 4)));
    }

    @Override
    public final void fail(Object object0, Object object1) {
        throw InterpreterHelpers.newClassCastException(object0);
    }
}
