/*
 * Error handler whose accept always throws the ClassCastException that InterpreterHelpers builds
 * for the target; a shared INSTANCE is provided.
 */
package unnamed;

public final class ThrowingAcceptor implements ErrorHandler {
    public static final ThrowingAcceptor INSTANCE = new ThrowingAcceptor();

    static {
        MapSupport.rebuildList(MapSupport.singletonMapOf(FieldMeta.class, new IntArgFactory(1)));
    }

    @Override
    public final void accept(Object target, Object unused) {
        throw InterpreterHelpers.newClassCastException(target);
    }
}
