package unnamed;

/**
 * ErrorHandler whose fail always throws the result of Failures.throwCce on the first argument.
 */
public final class ThrowingAction2 implements ErrorHandler {

    public final static ThrowingAction2 INSTANCE;

    static {
        INSTANCE = new ThrowingAction2();
        // Builds the VolumeInfo descriptor when the class is loaded.
        TypeDescriptors.build(TypeDescriptors.of(VolumeInfo.class, new FieldInfo(1)));
    }

    @Override
    public final void fail(Object first, Object second) {
        throw InterpreterHelpers.newClassCastException(first);
    }
}
