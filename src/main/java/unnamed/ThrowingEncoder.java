/*
 * ErrorHandler shared through INSTANCE whose encode accepts any value and always throws whatever
 * InterpreterHelpers.newClassCastException builds for it. The static block builds nested FieldMeta
 * maps through StatusUtils, with BinaryAnnotation 1 and the counts 2 and 3, when the class
 * initializes.
 */
package unnamed;

/**
 * 总是抛出异常的编码器。
 */
public final class ThrowingEncoder implements ErrorHandler {
    static {
        StatusUtils.copyAsUnmodifiable(
                StatusUtils.singletonMapOf(FieldMeta.class,
                        StatusUtils.buildOneAndCopy(
                                StatusUtils.singletonMapOf(FieldMeta.class,
                                        StatusUtils.buildOneAndCopy(
                                                StatusUtils.singletonMapOf(FieldMeta.class, new BinaryAnnotation(1)), 2)), 3)));
    }

    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    @Override
    public final void encode(Object value, Object encoder) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
