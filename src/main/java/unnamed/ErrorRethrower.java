/*
 * A singleton ErrorHandler whose accept throws the exception that
 * InterpreterHelpers.newClassCastException builds from its first argument and ignores the second.
 */
package unnamed;

public final class ErrorRethrower implements ErrorHandler
{
    public static final ErrorRethrower INSTANCE;
    
    @Override
    public final void accept(final Object o, final Object o2) {
        throw InterpreterHelpers.newClassCastException(o);
    }
    
    static {
        INSTANCE = new ErrorRethrower();
        // Registration runs once, during class initialization.
        HandlerRegistry.register(HandlerRegistry.bind(HandlerTarget.class, HandlerRegistry.withIndex(HandlerRegistry.bind(HandlerTarget.class, HandlerRegistry.withIndex(HandlerRegistry.bind(HandlerTarget.class, new HandlerFactory(1)), 2)), 3)));
    }
}
