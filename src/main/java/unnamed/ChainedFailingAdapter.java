/*
 * Singleton error handler whose write always throws. Its class initializer builds a descriptor
 * chain once, when the class loads.
 */
package unnamed;

public final class ChainedFailingAdapter implements ErrorHandler {
    public static final ChainedFailingAdapter INSTANCE = new ChainedFailingAdapter();

    static {
        // The chain is five levels deep: a ProxyMarker of 1 is annotated with FieldMeta, and each
        // outer level nests the previous one with 2, 3, 4 and then 5, annotating again each time.
        // The built result is not stored.
        Descriptors.build(
                Descriptors.annotate(
                        FieldMeta.class,
                        Descriptors.nest(
                                Descriptors.annotate(
                                        FieldMeta.class,
                                        Descriptors.nest(
                                                Descriptors.annotate(
                                                        FieldMeta.class,
                                                        Descriptors.nest(
                                                                Descriptors.annotate(
                                                                        FieldMeta.class,
                                                                        Descriptors.nest(
                                                                                Descriptors.annotate(
                                                                                        FieldMeta.class,
                                                                                        new ProxyMarker(1)),
                                                                                2)),
                                                                3)),
                                                4)),
                                5)));
    }

    @Override
    public void write(Object registry, Object key) {
        // Never returns normally. The thrown exception is built from registry, and key is not
        // used.
        throw InterpreterHelpers.newClassCastException(registry);
    }
}
