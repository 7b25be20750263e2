/*
 * Provides a shared ErrorHandler whose accept always throws the exception that
 * InterpreterHelpers.newClassCastException builds from key, ignoring value. Its static block
 * builds a chain of single-entry maps keyed by NumberType.class and keeps no reference to the
 * result.
 */
package unnamed;

public final class ThrowingMapper implements ErrorHandler {
    public static final ThrowingMapper INSTANCE = new ThrowingMapper();

    static {
        Class<NumberType> first = NumberType.class;
        Class<NumberType> second = NumberType.class;
        Class<NumberType> third = NumberType.class;
        Class<NumberType> fourth = NumberType.class;
        Class<NumberType> fifth = NumberType.class;
        // Trace: the innermost map holds NumberValue(1); each newNumberValue copies the map below
        // it and returns a fresh value numbered 2 through 6, so the outermost map holds only
        // NumberValue(6) before its final unmodifiable copy.
        StatusUtils.copyUnmodifiable(
            StatusUtils.singletonNumberMap(NumberType.class,
                StatusUtils.newNumberValue(
                    StatusUtils.singletonNumberMap(fifth,
                        StatusUtils.newNumberValue(
                            StatusUtils.singletonNumberMap(fourth,
                                StatusUtils.newNumberValue(
                                    StatusUtils.singletonNumberMap(third,
                                        StatusUtils.newNumberValue(
                                            StatusUtils.singletonNumberMap(second,
                                                StatusUtils.newNumberValue(
                                                    StatusUtils.singletonNumberMap(first, new NumberValue(1)),
                                                    2)),
                                            3)),
                                    4)),
                            5)),
                    6)));
    }

    @Override
    public final void accept(Object key, Object value) {
        throw InterpreterHelpers.newClassCastException(key);
    }
}
