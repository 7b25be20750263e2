/*
 * An error handler whose handle method throws the exception that
 * InterpreterHelpers.newClassCastException builds from the first argument; the second argument is
 * ignored. Loading the class runs a static block that nests seven rounds of single-entry maps
 * keyed by FieldKey, numbered 1 to 7, and discards the result.
 */
package unnamed;

public final class FieldKeyLongRegistrar implements ErrorHandler {

    public static final FieldKeyLongRegistrar INSTANCE = new FieldKeyLongRegistrar();

    // Builds the field table; the result is not kept.
    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(FieldKey.class, new FieldInfo(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    public FieldKeyLongRegistrar(){}
    
    @Override
    public final void handle(Object param, Object param2){
        throw InterpreterHelpers.newClassCastException(param) ;
    }
}
