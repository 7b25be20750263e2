/*
 * Same shape as ThrowingMapper: a shared ErrorHandler whose accept always throws the exception
 * InterpreterHelpers.newClassCastException builds from key, plus a static block that builds a
 * nested NumberType map and keeps no reference to it.
 */
package unnamed;

public final class ThrowingMapperLite implements ErrorHandler {
    public static final ThrowingMapperLite INSTANCE = new ThrowingMapperLite();

    static {
        Class<NumberType> first = NumberType.class;
        Class<NumberType> second = NumberType.class;
        Class<NumberType> third = NumberType.class;
        Class<NumberType> fourth = NumberType.class;
        // There are four nested levels instead of five: the values run 1 through 5, and the
        // outermost map holds NumberValue(5) before it is copied as unmodifiable.
        StatusUtils.copyUnmodifiable(
            StatusUtils.singletonNumberMap(NumberType.class,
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
                    5)));
    }

    @Override
    public final void accept(Object key, Object value) {
        throw InterpreterHelpers.newClassCastException(key);
    }
}
