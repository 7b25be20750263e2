/*
 * Singleton ErrorHandler that throws the exception InterpreterHelpers.newClassCastException builds
 * for its first argument. Its static block nests three TypeChains levels, indexed 2 to 4, around
 * ChainSeed(1) and then calls finish.
 */
package unnamed;

public final class CastFailureHandler4 implements ErrorHandler {

    public static final CastFailureHandler4 INSTANCE = new CastFailureHandler4();

    static {
        Class<ChainNode> level1 = ChainNode.class;
        Class<ChainNode> level2 = ChainNode.class;
        Class<ChainNode> level3 = ChainNode.class;
        TypeChains.finish(TypeChains.link(ChainNode.class,
                TypeChains.at(TypeChains.link(level3,
                TypeChains.at(TypeChains.link(level2,
                TypeChains.at(TypeChains.link(level1, new ChainSeed(1)), 2)), 3)), 4)));
    }

    @Override
    public final void handle(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
