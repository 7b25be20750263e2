/*
 * An ErrorHandler whose accept always throws the ClassCastException built from the first value.
 * Its class load builds a three-level TypeWrappers chain, one level fewer than
 * ThrowingErrorConsumer.
 */
package unnamed;

public final class ThrowingErrorConsumerBasic implements ErrorHandler {
    public static final ThrowingErrorConsumerBasic INSTANCE = new ThrowingErrorConsumerBasic();

    static {
        // Evaluated for its class-initialization effect; the result is not kept
        TypeWrappers.finish(TypeWrappers.wrap(WrappedType.class, TypeWrappers.withIndex(
                TypeWrappers.wrap(WrappedType.class, TypeWrappers.withIndex(
                        TypeWrappers.wrap(WrappedType.class, new IndexedMarker(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object other) {
        // The second argument is ignored, and no path returns normally.
        throw InterpreterHelpers.newClassCastException(value);
    }
}
