/*
 * A shared ErrorHandler whose handle ignores causeType and throws what
 * InterpreterHelpers.newClassCastException builds from issues; loading the class also runs a
 * ChainHelpers chain over PropertyType numbered 1 to 3.
 */
package unnamed;

public final class ErrorThrower2 implements ErrorHandler {
    public static final ErrorThrower2 INSTANCE = new ErrorThrower2();

    static {
        Class<PropertyType> keyClass = PropertyType.class;
        Class<PropertyType> sameKeyClass = PropertyType.class;
        ChainHelpers.finish(ChainHelpers.attach(PropertyType.class, ChainHelpers.withNumber(ChainHelpers.attach(sameKeyClass, ChainHelpers.withNumber(ChainHelpers.attach(keyClass, new NumberedFactory(1)), 2)), 3)));
    }

    @Override
    public final void handle(Object issues, Object causeType) {
        throw InterpreterHelpers.newClassCastException(issues);
    }
}
