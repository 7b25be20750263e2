/*
 * When the class initializes, registers a FieldChain of four ChainLink levels over ChainSeed(1)
 * with indexes 2, 3 and 4. failure throws the exception built by
 * InterpreterHelpers.newClassCastException from obj.
 */
package unnamed;

public final class FieldChainRegistrar3 implements ErrorHandler {

    public static final FieldChainRegistrar3 INSTANCE = new FieldChainRegistrar3();

    static {
        FieldChain.register(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class, new ChainSeed(1)), 2)), 3)), 4)));
    }

    public FieldChainRegistrar3() {
    }

    @Override
    public final void failure(Object obj,
            Object throwable) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
