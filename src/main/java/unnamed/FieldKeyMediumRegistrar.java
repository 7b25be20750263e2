/*
 * An error handler whose handle method throws the exception built from its first argument. Class
 * loading first builds four nested rounds of FieldKey single-entry maps, numbered 1 to 4, and
 * keeps none of them.
 */
package unnamed;

public final class FieldKeyMediumRegistrar implements ErrorHandler {

    public static final FieldKeyMediumRegistrar INSTANCE = new FieldKeyMediumRegistrar();

    // Builds the field table; the result is not kept.
    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, new FieldInfo(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object param, Object param2) {
        throw InterpreterHelpers.newClassCastException(param);
    }
}
