/*
 * Singleton ErrorHandler that throws the exception InterpreterHelpers.newClassCastException builds
 * for its first argument and ignores the second. At class load the static block builds a nested
 * TypeChains chain: the innermost link joins ChainNode.class to ChainSeed(1), each of nine levels
 * wraps the previous one with at and the next index from 2 to 10, and the outermost link is passed
 * to finish.
 */
package unnamed;

public final class CastFailureHandler2 implements ErrorHandler {

    public static final CastFailureHandler2 INSTANCE = new CastFailureHandler2();

    static {
        // All nine level variables hold the same ChainNode.class.
        Class<ChainNode> level1 = ChainNode.class;
        Class<ChainNode> level2 = ChainNode.class;
        Class<ChainNode> level3 = ChainNode.class;
        Class<ChainNode> level4 = ChainNode.class;
        Class<ChainNode> level5 = ChainNode.class;
        Class<ChainNode> level6 = ChainNode.class;
        Class<ChainNode> level7 = ChainNode.class;
        Class<ChainNode> level8 = ChainNode.class;
        Class<ChainNode> level9 = ChainNode.class;
        TypeChains.finish(TypeChains.link(ChainNode.class,
                TypeChains.at(TypeChains.link(level9,
                TypeChains.at(TypeChains.link(level8,
                TypeChains.at(TypeChains.link(level7,
                TypeChains.at(TypeChains.link(level6,
                TypeChains.at(TypeChains.link(level5,
                TypeChains.at(TypeChains.link(level4,
                TypeChains.at(TypeChains.link(level3,
                TypeChains.at(TypeChains.link(level2,
                TypeChains.at(TypeChains.link(level1, new ChainSeed(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)));
    }

    @Override
    public final void handle(Object value, Object other) {
        throw InterpreterHelpers.newClassCastException(value);
    }
}
