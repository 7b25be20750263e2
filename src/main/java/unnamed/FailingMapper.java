/*
 * A stateless BiAction whose handle always throws a ClassCastException built from its first
 * argument, shared through INSTANCE. Class initialization also builds nested ClassHolder-keyed
 * singleton maps around one ClassHandler and passes the outer one to copyAsUnmodifiable.
 */
package unnamed;

public final class FailingMapper implements BiAction {
    @Override
    public final void handle(Object obj, Object obj2) {
        // The second argument is never read, and handle never returns normally.
        ClassCastException newClassCastException = InterpreterHelpers.newClassCastException(obj);
        throw newClassCastException;
    }

    public static final FailingMapper INSTANCE = new FailingMapper();

    static {
        ClassHandler handler = new ClassHandler(1);
        // Read inside out: the handler goes into a singleton map, buildPfAndCopy takes it with 2,
        // and that result goes into the next map, with the numbers rising to 11 at the outermost
        // call.
        StatusUtils.copyAsUnmodifiable(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, StatusUtils.buildPfAndCopy(
                StatusUtils.singletonMapOfPf(ClassHolder.class, handler),
                2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }
}
