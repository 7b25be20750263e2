/*
 * ErrorHandler whose throwError always throws the ClassCastException built from its first
 * argument, ignoring the second.
 */
package unnamed;

public final class FailureRethrowerAction implements ErrorHandler {
    public static final FailureRethrowerAction instance = new FailureRethrowerAction();

    static {
        // The map-building calls nest five levels deep, with FieldInfo(1) at the core and levels 2
        // to 5 wrapped around it.
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ProtoField.class, new FieldInfo(1)), 2)), 3)), 4)), 5)));
    }

    @Override // unnamed.ErrorHandler
    public final void throwError(Object pair, Object def) {
        throw InterpreterHelpers.newClassCastException(pair);
    }
}
