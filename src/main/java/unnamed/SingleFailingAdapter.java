/*
 * Singleton error handler whose write always throws. Loading the class builds a FieldMeta
 * descriptor, nested with 2, around a ProxyMarker of 1.
 */
package unnamed;

public final class SingleFailingAdapter implements ErrorHandler {
    public static final SingleFailingAdapter INSTANCE = new SingleFailingAdapter();

    static {
        Descriptors.build(
                Descriptors.annotate(
                        FieldMeta.class,
                        Descriptors.nest(
                                Descriptors.annotate(FieldMeta.class, new ProxyMarker(1)), 2)));
    }

    @Override
    public void write(Object registry, Object key) {
        throw InterpreterHelpers.newClassCastException(registry);
    }
}
