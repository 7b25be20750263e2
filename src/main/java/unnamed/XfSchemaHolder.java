/*
 * Singleton ErrorHandler whose handle always throws the ClassCastException that InterpreterHelpers
 * builds from the first argument. Loading the class runs a StatusUtils build that nests ProtoField
 * maps five deep. It starts from FieldInfo(1) and passes 2, 4, 5 and 6 to buildPfAndCopy from the
 * inside out.
 */
package unnamed;

public final class XfSchemaHolder implements ErrorHandler {
    public static final XfSchemaHolder INSTANCE = new XfSchemaHolder();

    @Override
    public final void handle(Object obj, Object obj2) {
        throw InterpreterHelpers.newClassCastException(obj);
    }

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                        StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                                StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class,
                                        StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 4)), 5)), 6)));
    }
}
