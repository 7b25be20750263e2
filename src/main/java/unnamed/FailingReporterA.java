/*
 * Singleton ErrorHandler whose handle never returns normally: it throws the ClassCastException
 * InterpreterHelpers builds from its first argument. Loading the class also runs a static
 * StatusUtils build with levels numbered 1 to 3.
 */
package unnamed;

public final class FailingReporterA implements ErrorHandler {

    public static final FailingReporterA INSTANCE = new FailingReporterA();

    @Override
    public final void handle(Object unused, Object arg) {
        // arg is not read; the exception is built from the first argument alone.
        throw InterpreterHelpers.newClassCastException(unused);
    }

    static {
        // Field descriptor for ProtoField, nested three levels deep.
        StatusUtils.copyAsUnmodifiable(
            StatusUtils.singletonMapOfPf(ProtoField.class,
                StatusUtils.buildPfAndCopy(
                    StatusUtils.singletonMapOfPf(ProtoField.class,
                        StatusUtils.buildPfAndCopy(
                            StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)));
    }
}
