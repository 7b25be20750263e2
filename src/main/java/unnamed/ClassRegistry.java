/*
 * Builds a field descriptor carrying tags 1 through 8 once, when the class loads, and exposes a
 * single shared instance whose accept always throws.
 */
package unnamed;

public final class ClassRegistry implements ErrorHandler {
    public static final ClassRegistry INSTANCE;
    static {
        INSTANCE = new ClassRegistry();
        // chains tags 1 to 8 into one descriptor
        var descriptor = FieldDescriptors.annotate(TagAnnotation.class, new FieldTag(1));
        for (int tag = 2; tag <= 8; tag++) {
            descriptor = FieldDescriptors.annotate(TagAnnotation.class, FieldDescriptors.withTag(descriptor, tag));
        }
        FieldDescriptors.build(descriptor);
    }

    @Override
    public void accept(Object obj, Object t2) {
        // Every call fails with the exception made from the first argument, and the second
        // argument is ignored.
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
