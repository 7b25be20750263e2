/*
 * Singleton error handler whose write always throws. Loading the class builds a four-level
 * ProtoField descriptor chain once.
 */
package unnamed;

public final class TypedFailingAdapter implements ErrorHandler {
    public static final TypedFailingAdapter INSTANCE = new TypedFailingAdapter();

    static {
        // Starts from a FieldInfo of 1 annotated with ProtoField, then nests it with 2, 3 and 4,
        // annotating again after each step. The built value is discarded.
        Descriptors.build(
                Descriptors.annotateField(
                        ProtoField.class,
                        Descriptors.nestField(
                                Descriptors.annotateField(
                                        ProtoField.class,
                                        Descriptors.nestField(
                                                Descriptors.annotateField(
                                                        ProtoField.class,
                                                        Descriptors.nestField(
                                                                Descriptors.annotateField(
                                                                        ProtoField.class,
                                                                        new FieldInfo(1)),
                                                                2)),
                                                3)),
                                4)));
    }

    @Override
    public void write(Object destination, Object pfKey) {
        // The exception is built from destination. pfKey is unused, and nothing is written.
        throw InterpreterHelpers.newClassCastException(destination);
    }
}
