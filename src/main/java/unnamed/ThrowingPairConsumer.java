/*
 * ErrorHandler singleton whose accept always throws the exception that
 * InterpreterHelpers.newClassCastException builds from the first argument and ignores the second.
 * Loading the class registers seven nested FieldOwner field entries, tagged 2 through 7 around an
 * innermost FieldInfo(1).
 */
package unnamed;

public final class ThrowingPairConsumer implements ErrorHandler {
    public static final ThrowingPairConsumer INSTANCE = new ThrowingPairConsumer();

    static {
        FieldRegistry.register(FieldRegistry.field(FieldOwner.class, FieldRegistry.withTag(FieldRegistry.field(FieldOwner.class, FieldRegistry.withTag(FieldRegistry.field(FieldOwner.class, FieldRegistry.withTag(FieldRegistry.field(FieldOwner.class, FieldRegistry.withTag(FieldRegistry.field(FieldOwner.class, FieldRegistry.withTag(FieldRegistry.field(FieldOwner.class, FieldRegistry.withTag(FieldRegistry.field(FieldOwner.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void accept(final Object o, final Object o2) {
        throw InterpreterHelpers.newClassCastException(o);
    }
}
