/*
 * An error handler that throws the exception built from its first argument. Its static block nests
 * three rounds of FieldKey single-entry maps, numbered 1 to 3, and drops the result.
 */
package unnamed;

public final class FieldKeyShortRegistrar implements ErrorHandler {
    
    public static final FieldKeyShortRegistrar INSTANCE = new FieldKeyShortRegistrar();

    // Builds the field table; the result is not kept.
    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, new FieldInfo(1)), 2)), 3)));
    }

    public FieldKeyShortRegistrar(){}
    
    @Override
    public final void handle(Object param, Object param2){
        throw InterpreterHelpers.newClassCastException(param) ;
    }
}
