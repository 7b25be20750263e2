/*
 * Singleton error handler whose write always throws. Loading the class builds a three-level
 * FieldMeta descriptor chain once.
 */
package unnamed;

public final class FailingAdapter implements ErrorHandler {
    public static final FailingAdapter INSTANCE = new FailingAdapter();

    static {
        // A ProxyMarker of 1 is annotated, nested with 2, annotated, nested with 3 and annotated
        // again. The result is discarded.
        Descriptors.build(
                Descriptors.annotate(
                        FieldMeta.class,
                        Descriptors.nest(
                                Descriptors.annotate(
                                        FieldMeta.class,
                                        Descriptors.nest(
                                                Descriptors.annotate(
                                                        FieldMeta.class, new ProxyMarker(1)),
                                                2)),
                                3)));
    }

    @Override
    public void write(Object registry, Object key) {
        throw InterpreterHelpers.newClassCastException(registry);
    }
}
