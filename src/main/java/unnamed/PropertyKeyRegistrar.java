/*
 * An error handler that throws the exception built from its first argument. Its static block nests
 * three rounds of PropertyKey single-entry maps, numbered 1 to 3, and discards the result.
 */
package unnamed;

public final class PropertyKeyRegistrar implements ErrorHandler {

    public static final PropertyKeyRegistrar INSTANCE = new PropertyKeyRegistrar();

    // Builds the property table; the result is not kept.
    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOf(PropertyKey.class, StatusUtils.buildAndCopy(StatusUtils.singletonMapOf(PropertyKey.class, StatusUtils.buildAndCopy(StatusUtils.singletonMapOf(PropertyKey.class, new IntArgFactory(1)), 2)), 3)));
    }

    public PropertyKeyRegistrar(){}
    
    @Override
    public final void handle(Object param, Object param2){
        throw InterpreterHelpers.newClassCastException(param) ;
    }
}
