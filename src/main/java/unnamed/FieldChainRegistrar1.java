/*
 * When the class initializes, registers a FieldChain of three ChainLink levels built from
 * ChainSeed(1) with indexes 2 and 3. failure throws the exception that
 * InterpreterHelpers.newClassCastException builds for the object.
 */
package unnamed;

public final class FieldChainRegistrar1 implements ErrorHandler {

    public static final FieldChainRegistrar1 INSTANCE = new FieldChainRegistrar1();

    static {
        FieldChain.register(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class,
                FieldChain.withIndex(FieldChain.withClass(ChainLink.class, new ChainSeed(1)), 2)), 3)));
    }

    public FieldChainRegistrar1() {
    }

    @Override
    public final void failure(Object obj,
            Object throwable) {
        throw InterpreterHelpers.newClassCastException(obj);
    }
}
