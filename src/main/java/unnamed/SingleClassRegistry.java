/*
 * Works like the eight-tag registry but with tags 1 and 2 only: the descriptor is built once at
 * class load, and the shared instance's accept always throws the exception made from its first
 * argument.
 */
package unnamed;

public final class SingleClassRegistry implements ErrorHandler {
    public static final SingleClassRegistry INSTANCE;
    static {
        INSTANCE = new SingleClassRegistry();
        var descriptor = FieldDescriptors.annotate(TagAnnotation.class, new FieldTag(1));
        FieldDescriptors.build(FieldDescriptors.annotate(TagAnnotation.class, FieldDescriptors.withTag(descriptor, 2)));
    }

    @Override
    public void accept(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
