/*
 * A stateless BiAction whose handle always throws a ClassCastException made from its first
 * argument. Static initialization wraps a ClassHandler in a ClassHolder singleton map, runs
 * buildPfAndCopy with 2, wraps the result once more and copies it as unmodifiable.
 */
package unnamed;

public final class ThrowingHandler implements BiAction {
    @Override
    public final void handle(Object obj, Object obj2) {
        ClassCastException newClassCastException = InterpreterHelpers.newClassCastException(obj);
        throw newClassCastException;
    }

    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    static {
        ClassHandler handler = new ClassHandler(1);
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(StatusUtils.singletonMapOfPf(ClassHolder.class, handler), 2)));
    }
}
