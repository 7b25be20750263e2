/*
 * An ErrorHandler whose accept always throws the ClassCastException built from the first value.
 * Its static block builds a four-level TypeWrappers chain with indices 1 to 4 when the class
 * loads.
 */
package unnamed;

public final class ThrowingErrorConsumer implements ErrorHandler {
    public static final ThrowingErrorConsumer INSTANCE = new ThrowingErrorConsumer();

    static {
        // Evaluated for its class-initialization effect; the result is not kept
        TypeWrappers.finish(TypeWrappers.wrap(WrappedType.class, TypeWrappers.withIndex(
                TypeWrappers.wrap(WrappedType.class, TypeWrappers.withIndex(
                        TypeWrappers.wrap(WrappedType.class, TypeWrappers.withIndex(
                                TypeWrappers.wrap(WrappedType.class, new IndexedMarker(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object value, Object other) {
        // The second argument is ignored.
        throw InterpreterHelpers.newClassCastException(value);
    }
}
