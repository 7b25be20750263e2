/*
 * Provides an ErrorHandler singleton whose fail always throws the ClassCastException built from
 * its first argument and ignores the second. Loading the class also builds a VolumeInfo descriptor
 * nested five levels deep, numbered 2 through 5 outward from the innermost field 1.
 */
package unnamed;

public final class ThrowingAction1 implements ErrorHandler {

    public final static ThrowingAction1 INSTANCE;

    static {
        INSTANCE = new ThrowingAction1();
        // Builds the nested VolumeInfo descriptor when the class is loaded.
        TypeDescriptors.build(TypeDescriptors.of(VolumeInfo.class,
                TypeDescriptors.nested(TypeDescriptors.of(VolumeInfo.class,
                        TypeDescriptors.nested(TypeDescriptors.of(VolumeInfo.class,
                                TypeDescriptors.nested(TypeDescriptors.of(VolumeInfo.class,
                                        TypeDescriptors.nested(TypeDescriptors.of(VolumeInfo.class,
                                                new FieldInfo(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void fail(Object first, Object second) {
        throw InterpreterHelpers.newClassCastException(first);
    }
}
