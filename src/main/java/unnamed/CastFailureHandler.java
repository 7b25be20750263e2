/*
 * Singleton ErrorHandler whose handle ignores its second argument and throws what
 * InterpreterHelpers.newClassCastException builds for the first; the static block runs a one-level
 * TypeChains chain at class load.
 */
package unnamed;

public final class CastFailureHandler implements ErrorHandler {

    public static final CastFailureHandler INSTANCE = new CastFailureHandler();

    static {
        Class<ChainNode> level1 = ChainNode.class;
        TypeChains.finish(TypeChains.link(ChainNode.class, TypeChains.at(TypeChains.link(level1, new ChainSeed(1)), 2)));
    }

    @Override
    public final void handle(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
