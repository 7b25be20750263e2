/*
 * A shared ErrorHandler whose reject always throws a ClassCastException built from its first
 * argument and ignores the second.
 */
package unnamed;

public final class ExceptionThrower implements ErrorHandler {
    public static final ExceptionThrower INSTANCE = new ExceptionThrower();

    static {
        StatusUtils.copyAsUnmodifiable(StatusUtils.singletonMap(ProtoField.class, new FieldInfo(1)));
    }

    @Override
    public final void reject(Object msg1, Object msg2) {
        throw InterpreterHelpers.newClassCastException(msg1);
    }
}
