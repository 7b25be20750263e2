/*
 * Provides one shared BiAction whose fail throws what InterpreterHelpers.newClassCastException
 * builds from the first argument. Loading builds two nested FieldMeta maps with a single tag, 2.
 */
package unnamed;

public final class ReferenceCheckThree implements BiAction {
    public static final ReferenceCheckThree INSTANCE = new ReferenceCheckThree();

    static {
        // The result is not kept.
        StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.withTag(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)));
    }

    @Override
    public final void fail(Object object0, Object object1) {
        throw InterpreterHelpers.newClassCastException(object0);
    }
}
