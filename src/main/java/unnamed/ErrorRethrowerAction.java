/*
 * ErrorHandler whose throwError always throws the ClassCastException built from its first
 * argument. The static block builds an unmodifiable map once, when the class loads.
 */
package unnamed;

public final class ErrorRethrowerAction implements ErrorHandler {
    public static final ErrorRethrowerAction instance = new ErrorRethrowerAction();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(FieldMeta.class, StatusUtils.buildOneAndCopy(StatusUtils.singletonMapOf(FieldMeta.class, new IntArgFactory(1)), 2)));
    }

    @Override // unnamed.ErrorHandler
    public final void throwError(Object pair, Object def) {
        throw InterpreterHelpers.newClassCastException(pair);
    }
}
