/*
 * When the class initializes, registers a FieldChain of six ChainLink levels over ChainSeed(1)
 * with indexes 2 through 6. As an ErrorHandler, failure throws the exception built by
 * InterpreterHelpers.newClassCastException.
 */
package unnamed;

public final class FieldChainRegistrar2 implements ErrorHandler {

    public static final FieldChainRegistrar2 INSTANCE = new FieldChainRegistrar2();

    static {
        FieldChain.register(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class, new ChainSeed(1)), 2)), 3)), 4)), 5)), 6)));
    }

    public FieldChainRegistrar2() {
    }

    @Override
    public final void failure(Object obj,
            Object throwable) {
        // The throwable argument is ignored; only obj feeds the thrown exception.
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
